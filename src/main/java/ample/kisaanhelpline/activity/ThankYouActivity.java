/*
 * Shows a thank-you screen whose Home button starts MainActivity and closes this screen.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown after a successful payment; Home starts MainActivity again.
 */
public class ThankYouActivity extends AppCompatActivity {

    private Button btnHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        btnHome = findViewById(R.id.btn_thank_you_home);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThankYouActivity.this, MainActivity.class));
                // finish() after startActivity takes this screen off the back stack, so Back from
                // MainActivity does not return here; screens below it stay, since no clear-task
                // flags are set.
                finish();
            }
        });
    }
}
