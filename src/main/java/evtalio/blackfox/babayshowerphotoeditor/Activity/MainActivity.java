/*
 * The button opens the system picker for any image; its answer comes back to onActivityResult,
 * which passes the picked Uri on to CropActivity.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import evtalio.blackfox.babayshowerphotoeditor.R;

/**
 * Start screen: picks a photo and opens it in CropActivity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that matches the picker's answer to this request.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.pickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    /**
     * A picked photo goes to CropActivity as the string extra "image_Uri"; a cancelled pick starts
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent or no Uri in it is treated like a cancelled pick.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, CropActivity.class);
            // The Uri travels as a string; CropActivityTest builds the same extra from
            // Uri.fromFile(...).toString().
            intent.putExtra("image_Uri", data.getData().toString());
            startActivity(intent);
        }
    }
}
