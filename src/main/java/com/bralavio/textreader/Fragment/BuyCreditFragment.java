/*
 * Lets the current user file a credit purchase request by entering a transaction ID. The click
 * handler validates the field and checks connectivity through InternetStatusAdapter. Only when
 * both pass does it call requestNow, which reads the TextReader/Request node once and writes a
 * RequestModel keyed by the user's phone number unless an entry already exists. When offline,
 * phoneOffLineDialog offers shortcuts to the Wi-Fi and data settings screens instead. All user
 * fields come from Common.currentUser, which must be set before this fragment is shown.
 */
package com.bralavio.textreader.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bralavio.textreader.Adapter.InternetStatusAdapter;
import com.bralavio.textreader.Common.Common;
import com.bralavio.textreader.Model.RequestModel;
import com.bralavio.textreader.R;

import io.paperdb.Paper;

public class BuyCreditFragment extends Fragment {
    /**
     * Input field for the transaction ID; it is read once when validating and again inside
     * requestNow when the record is built.
     */
    AutoCompleteTextView TrxID;
    Button requestReg;
    FirebaseDatabase database;
    /**
     * Points at TextReader/Request and is set in onCreateView, so requestNow can only run after
     * the view exists.
     */
    DatabaseReference reference;
    public BuyCreditFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_buy_credit, container, false);
        TrxID = (AutoCompleteTextView) view.findViewById(R.id.TrxID);
        requestReg = (Button) view.findViewById(R.id.requestReg);

        database = FirebaseDatabase.getInstance();
        reference = database.getReference("TextReader").child("Request");

        Paper.init(getContext());
        requestReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trxId = TrxID.getText().toString();

                boolean cancel = false;

                View focusView = null;

                // Check for a valid transaction ID.
                if (TextUtils.isEmpty(trxId)) {
                    TrxID.setError(getString(R.string.error_field_required_empty));
                    focusView = TrxID;
                    cancel = true;
                } else if (TrxID.getText().length() < 9) {
                    // Length is the only format rule checked: "12345678" is rejected here and
                    // "123456789" passes. An empty field is caught first, so only one error is set
                    // at a time.
                    TrxID.setError(getString(R.string.error_invalid_TrxID_length));
                    focusView = TrxID;
                    cancel = true;
                }

                // focusView is non-null whenever cancel is true, because both error branches set
                // the two together.
                if (cancel) {
                    // There was an error; focus the form field with the error.
                    focusView.requestFocus();

                } else {
                    // Connectivity is checked only after the input passes, so an invalid ID shows
                    // its field error even when offline; the return keeps requestNow from running.
                    if(!InternetStatusAdapter.getInstance(getContext()).isOnline()){
                        phoneOffLineDialog();
                        return;
                    }
                    requestNow();
                }
            }
        });

        return view;
    }

    /**
     * Allows at most one entry per phone number under Request. The progress dialog blocks the
     * screen until one of the callbacks below dismisses it.
     */
    private void requestNow() {
        //first check it this phone number have pending request

        final ProgressDialog mDialog = new ProgressDialog(getContext());
        mDialog.setMessage("Please waiting...");
        // Because the dialog cannot be cancelled, every outcome must dismiss it; the write
        // completion, the pending-request branch and onCancelled each do.
        mDialog.setCancelable(false);
        mDialog.show();
        // Keys under Request are phone numbers, so filtering by key equal to the current phone
        // returns either that single entry or nothing.
        reference.orderByKey().equalTo(Common.currentUser.getPhone())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!dataSnapshot.child(Common.currentUser.getPhone()).exists()){
                            // The record holds the user's name, phone and current credit plus the
                            // ID as the field reads now, which is the text at query time, not
                            // necessarily the text that was validated.
                            RequestModel requestModel = new RequestModel(Common.currentUser.getName(),
                                    Common.currentUser.getPhone(),
                                    Common.currentUser.getCredit(),
                                    TrxID.getText().toString());


                            // Writing under the phone key would overwrite an older entry; the
                            // exists check above is what stops a second request.
                            reference.child(Common.currentUser.getPhone())
                                    .setValue(requestModel)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            mDialog.dismiss();
                                            if(task.isSuccessful()){
                                                Toast.makeText(getContext(),"Request Successfully !!!",Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(getContext(),"Request not Successfully done.",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }else{
                            mDialog.dismiss();
                            Toast.makeText(getContext(),"You have a pending request",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        mDialog.dismiss();
                    }
                });
    }


    // offers to open the network settings when there is no connection
    private void phoneOffLineDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Error !!!");
        builder.setIcon(R.drawable.ic_cancel);
        builder.setMessage("You are not connected in Internet. Please make sure about your data connection " +
                "and try again.\n\nChoose a option from button");

        // Tapping outside does not close it, so one of the three buttons must be used. Each button
        // also dismisses the dialog, as AlertDialog buttons do.
        builder.setCancelable(false);
        builder.setNeutralButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton(
                "Wifi",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        //if click this botton then open wifi settings page
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
        builder.setNegativeButton(
                "Data",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        ///if click this botton then open data settings page
                        startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                    }
                });

        builder.show();
    }

}
