/*
 * Shows an image in a WebView with built-in zoom, using the URL from the "ImagePath" extra.
 * Tapping the close icon or the image ends the activity.
 */
package com.zalvevel.MahaBTE;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ImageDialog extends AppCompatActivity {

    private WebView mDialog;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splday_img_zoom);

        // When the Intent has no extras, getExtras returns null. The resulting exception is caught
        // and imagePath stays null.
        try {
            Bundle bundle = getIntent().getExtras();
            imagePath = bundle.getString("ImagePath");
        }catch (Exception e){

        }

        mDialog  = findViewById(R.id.id_zoomimg);
        ImageView iv_close  = findViewById(R.id.id_close);
        // Built-in zoom controls turn on pinch-to-zoom for the loaded image.
        mDialog.getSettings().setBuiltInZoomControls(true);
        mDialog.loadUrl(imagePath);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // A tap on the image area closes the screen, just as the close icon does.
        mDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
