/*
 * Entry screen that either starts the clipboard-reading service or asks the user to sign in.
 * onCreate checks the saved registration and trial flags. If either one allows use, it starts
 * TTSService, marks the first launch done and shows the welcome fragment; otherwise it shows the
 * sign-in form. Sign-in looks up the phone number under TextReader/Users, keeps the result in
 * Common.currentUser and then swaps in the registration home fragment.
 */
package com.bralavio.textreader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralavio.textreader.Common.Common;
import com.bralavio.textreader.Fragment.RegHomeFragment;
import com.bralavio.textreader.Fragment.WelcomeFragment;
import com.bralavio.textreader.Model.UserModel;
import com.bralavio.textreader.Service.TTSService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.paperdb.Paper;

public class MainActivity extends AppCompatActivity {
    EditText name, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paper must be initialised before the book() reads just below.
        Paper.init(this);

        // Same gate and defaults as AutoStart: registered, or the trial still holds.
        if (Paper.book().read(Common.REGISTER_APPS, false) || Paper.book().read(Common.TRAIL_PREYED, true)) {
            Intent intentService = new Intent(this, TTSService.class);
            // The service checks this action; ServiceTest shows that any other action makes it
            // stop itself.
            intentService.setAction("com.google.android.gms.signin.service.START");
            startService(intentService);
            // Boot handling starts nothing until FIRST_TIME is false, so it only takes part after
            // one launch down this path.
            Paper.book().write(Common.FIRST_TIME, false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.id_for_fragment, new WelcomeFragment())
                    .commit();
        } else {
            // The fields are looked up only on this branch, and signIn needs them, so signIn is
            // only reachable from here.
            name = (EditText) findViewById(R.id.name);
            phone = (EditText) findViewById(R.id.phone);
            findViewById(R.id.sign_in).setVisibility(View.VISIBLE);
            findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signIn();
                }
            });
        }
    }

    // Reads the user's record, creating it with credit 0 when absent, then shows the credit choices.
    private void signIn() {
        final String userPhone = phone.getText().toString();
        // An empty phone stops here with an error on the field, and no database lookup runs.
        if (TextUtils.isEmpty(userPhone)) {
            phone.setError(getString(R.string.error_field_required_empty));
            phone.requestFocus();
            return;
        }
        final DatabaseReference user = FirebaseDatabase.getInstance().getReference("TextReader")
                .child("Users")
                .child(userPhone);
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // For an existing record the stored values win and the typed name is ignored.
                if (dataSnapshot.exists()) {
                    Common.currentUser = dataSnapshot.getValue(UserModel.class);
                } else {
                    Common.currentUser = new UserModel();
                    Common.currentUser.setName(name.getText().toString());
                    Common.currentUser.setPhone(userPhone);
                    // A new user is written with credit 0.0, which EarnCreditFragment shows as
                    // "Credit: 0.0".
                    user.setValue(Common.currentUser);
                }
                // This runs inside the lookup callback, so the form stays on screen until the
                // database answers.
                findViewById(R.id.sign_in).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.id_for_reg_fragment, new RegHomeFragment())
                        .commit();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
