/*
 * Lets the user pick a gallery image, preview it whole or as a centred square crop, and return it
 * to the caller scaled down and JPEG-compressed. The picker opens at once from onCreate, and again
 * from the choose button. onActivityResult decodes the chosen image into picked, and result()
 * reads picked each time the crop box changes or done is pressed. Until a picture is decoded, the
 * preview shows the caller's current photo URL.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Picks a new profile photo: the user chooses a picture, keeps it whole or crops it to a centred
 * square, and the photo goes back to the caller as JPEG bytes ("bitmap"), at most 800 pixels a side.
 */
public class PhotoFilterActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;
    private static final int MAX_SIDE = 800;
    Bitmap picked;
    ImageView preview;
    CheckBox crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_filter);
        preview = findViewById(R.id.preview);
        crop = findViewById(R.id.crop);
        Glide.with(this).load(getIntent().getStringExtra("URLPIC")).placeholder(R.drawable.user1).into(preview);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.choose).setOnClickListener(v -> pick());
        crop.setOnCheckedChangeListener((button, checked) -> {
            if (picked != null) preview.setImageBitmap(result());
        });
        findViewById(R.id.done).setOnClickListener(v -> {
            if (picked == null) {
                Toast.makeText(this, "Choose a photo first.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Scaled to at most MAX_SIDE pixels a side, so the JPEG fits in the result Intent.
            Bitmap photo = result();
            // Ratio of MAX_SIDE to the longer side, capped at 1 so small photos are never
            // enlarged: a 1600x1200 photo gives 0.5 and becomes 800x600, while a 640x480 photo
            // keeps scale 1.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(photo.getWidth(), photo.getHeight()));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale), Math.round(photo.getHeight() * scale), true)
                    .compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            setResult(RESULT_OK, new Intent().putExtra("bitmap", bytes.toByteArray()));
            finish();
        });
        // Opens the picker straight away, so the screen starts on the gallery.
        pick();
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select"), PICK_IMAGE);
    }

    /** The picked photo, cropped to its centred square when asked. */
    private Bitmap result() {
        if (!crop.isChecked()) return picked;
        int side = Math.min(picked.getWidth(), picked.getHeight());
        // The offsets centre the square on the longer axis: a 1200x800 picture gives side 800,
        // starting at x 200 and y 0.
        return Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and replies without a content URI are ignored, so picked keeps its
        // previous bitmap.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                picked = null;
            }
            // decodeStream returns null for data it cannot decode, and the failure path above sets
            // the same null, so both cases end in one message.
            if (picked == null) {
                Toast.makeText(this, "This picture cannot be read.", Toast.LENGTH_SHORT).show();
            } else {
                preview.setImageBitmap(result());
            }
        }
    }
}
