/*
 * Loads the image named by the intent's data URI, fits it to the screen and runs Google Mobile
 * Vision text recognition on the fitted bitmap, so the reported boxes are in the same pixels as
 * the on-screen image. Each component of each detected block gets a blue outline view in the frame
 * layout, and tapping one sends its text to CallApi, while select all sends every text joined
 * together. The click handlers share blocks and arrayList, which init fills once, and read and
 * write the static input, output and language fields of MainActivity. onSccess shows the
 * translation and onActivityResult translates again after a new target language is picked. Missing
 * files, load failures and images with no text end the screen through getData.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.garmedor.translate.voice.translate.textrecognition.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TextImageActivity extends BaseActivity implements TranslateListner {

    private ImageView image;
    private AppCompatTextView text, translate, language11, language22;
    private FrameLayout framelayout;
    private Uri fileUri;
    /**
     * Every TextBlock found by the recognizer, in valueAt order. The click handlers walk this list
     * to redraw all outlines, so it must stay filled after the recognizer is released.
     */
    ArrayList<TextBlock> blocks = new ArrayList<>();
    private AppCompatImageView next, close;
    private ProgressBar progressbar;
    private LinearLayout selected;
    private LinearLayout language1;
    private LinearLayout language2;
    private LinearLayout ll_next;
    private AppCompatButton selectall;
    /**
     * Value passed as the "key" extra to LanguageName; only ever set to "language2" here.
     */
    String click;
    /**
     * Text of the most recently tapped box.
     */
    String sentance;
    /**
     * Bitmapheight and Bitmapwidth start as the decoded or rotated size and end as the fitted size
     * used for the ImageView and the scaled bitmap.
     */
    int Bitmapheight;
    int Bitmapwidth;


   /**
    * Text of every component, added in the same nested order the outlines are drawn, duplicates
    * kept; select all joins these.
    */
   final ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_image);
        image = findViewById(R.id.iv_image);
        text = findViewById(R.id.tv_text);
        framelayout = findViewById(R.id.fl_frame);
        next = findViewById(R.id.iv_next);
        translate = findViewById(R.id.tv_translate);
        progressbar = findViewById(R.id.pb_progressbar);
        selected = findViewById(R.id.ll_selected);
        language1 = findViewById(R.id.ll_language1);
        language11 = findViewById(R.id.tv_language11);
        language2 = findViewById(R.id.ll_language2);
        language22 = findViewById(R.id.tv_language22);
        close = findViewById(R.id.iv_close);
        selectall = findViewById(R.id.bt_selectall);
        ll_next = findViewById(R.id.ll_next);
        // init reads every view field, so it must run after the findViewById calls above.
        init();

    }

    public void init() {
        setTranslateListner(this);
        // The source language is reset to English each time this screen opens, while the target
        // keeps MainActivity.secondlanguage; both this screen's labels and MainActivity's labels
        // are refreshed.
        MainActivity.firstlanguage = "English";
        MainActivity.source = "en";
        language11.setText(MainActivity.firstlanguage);
        language22.setText(MainActivity.secondlanguage);
        MainActivity.language1.setText(MainActivity.firstlanguage);
        MainActivity.language2.setText(MainActivity.secondlanguage);
        MainActivity.language11.setText(MainActivity.firstlanguage);
        MainActivity.language22.setText(MainActivity.secondlanguage);
        progressbar.setVisibility(View.GONE);

        Uri uriData = getIntent().getData();
        Bitmap bitImage = null;
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen's pixel width and height are the bounds the image is fitted into below.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightOfScreen = metrics.heightPixels;
        int widthOfScreen = metrics.widthPixels;
        // The path is used only to check that the file exists and as a decode fallback. The bitmap
        // and its EXIF are read through the URI, so a provider with no file path is read as well.
        String imagePath= getPathFromURI(this, uriData);
        // Loading goes ahead when the path is unknown or names an existing file; a path pointing
        // to a missing file ends the screen.
        if (imagePath == null || new File(imagePath).exists()) {
            try {
                // Decodes the full image through the content resolver; an unreadable URI throws
                // IOException, handled below.
                Bitmap loadedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriData);

                if (loadedBitmap==null){
                    loadedBitmap = BitmapFactory.decodeFile(imagePath);
                }

                // On Android 10+ the EXIF orientation is applied to the loaded bitmap
                Bitmap rotatedBitmap = null;
                // Below Android 10 rotatedBitmap stays null and the bitmap is used as decoded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ExifInterface ei;
                    // Try-with-resources closes the stream once the EXIF header is parsed.
                    try (InputStream exifStream = getContentResolver().openInputStream(uriData)) {
                        ei = new ExifInterface(exifStream);
                    }
                    // A missing tag gives ORIENTATION_UNDEFINED, which falls to the default
                    // branch; mirrored and transposed values are kept unrotated too.
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);


                    switch (orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotatedBitmap = rotateImage(loadedBitmap, 90);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotatedBitmap = rotateImage(loadedBitmap, 180);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotatedBitmap = rotateImage(loadedBitmap, 270);
                            break;

                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                            rotatedBitmap = loadedBitmap;
                            break;
                    }


                }

                // Dimensions come from the rotated bitmap when there is one, because a 90 or 270
                // turn swaps them, as a 4000x3000 photo becomes 3000x4000.
                if (rotatedBitmap != null) {
                    Bitmapheight = rotatedBitmap .getHeight();
                    Bitmapwidth = rotatedBitmap .getWidth();
                } else {
                    Bitmapheight = loadedBitmap.getHeight();
                    Bitmapwidth = loadedBitmap.getWidth();
                }

                // Fit the image into the screen, keeping its aspect ratio
                if (Bitmapwidth > widthOfScreen)
                {
                    // Integer arithmetic truncates: a 2160x1440 bitmap on a 1080-wide screen gives
                    // height 1080*1440/2160 = 720 and width 1080.
                    Bitmapheight = (widthOfScreen * Bitmapheight) / Bitmapwidth;
                    Bitmapwidth = widthOfScreen;
                }
                if (Bitmapheight > heightOfScreen) {
                    // Also checked after the width is scaled. An 800x3000 bitmap on a 2000-tall
                    // screen becomes (2000*800/3000) x 2000 = 533x2000.
                    Bitmapwidth = ( heightOfScreen * Bitmapwidth) / Bitmapheight;
                    Bitmapheight = heightOfScreen;
                }
                image.getLayoutParams().width = Bitmapwidth;
                image.getLayoutParams().height = Bitmapheight;

                // New FrameLayout params replace the old ones so the fitted image is centred in
                // its parent.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Bitmapwidth, Bitmapheight);
                layoutParams.gravity = Gravity.CENTER;
                image.setLayoutParams(layoutParams);
                if (rotatedBitmap != null){
                    // The bitmap is resized to exactly the fitted size without filtering;
                    // recognition runs on this copy, so box coordinates match the view.
                    bitImage = Bitmap.createScaledBitmap(rotatedBitmap, image.getLayoutParams().width, image.getLayoutParams().height, false);
                }
                else {
                    bitImage = Bitmap.createScaledBitmap(loadedBitmap, image.getLayoutParams().width, image.getLayoutParams().height, false);
                }
                image.setImageBitmap(bitImage);
            } catch (IOException e) {
                // After a failure bitImage stays null, so the recognition branch below is skipped;
                // getData has already called finish.
                e.printStackTrace();
                Toast.makeText(this, "Image not Loaded", Toast.LENGTH_SHORT).show();
                getData();
            }
        } else {
            Toast.makeText(this, "File not Exists", Toast.LENGTH_SHORT).show();
            getData();
        }

        // A new recognizer is built for this one detection and released after the outlines are set
        // up.
        TextRecognizer recognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        // isOperational is false while the native text recognition dependencies are unavailable on
        // the device.
        if (!recognizer.isOperational()) {
            Log.e("Main Activity", "Dependencies not available");
            IntentFilter lowstorage = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver returns the sticky storage-low broadcast when one is
            // active, so a non-null result means storage is low.
            boolean hasLowStorage = registerReceiver(null, lowstorage) != null;
            if (hasLowStorage) {
                Toast.makeText(TextImageActivity.this, "Low Memory On Disk", Toast.LENGTH_SHORT).show();
                Log.e("Main Activity", "Low Memory On Disk");
            }
        } else if (bitImage != null) {
            Frame frame = new Frame.Builder().setBitmap(bitImage).build();
            SparseArray<TextBlock> detectedBlocks = recognizer.detect(frame);

            // SparseArray values are copied into blocks so they can be iterated again from the
            // click handlers.
            for (int i = 0; i < detectedBlocks.size(); i++) {
                TextBlock item = detectedBlocks.valueAt(i);
                blocks.add(item);
            }
            // With no text the screen ends at once, before any outline is drawn.
            if (blocks.size() == 0) {

                Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show();
                getData();
            } else {
                // The frame layout is sized to the scaled bitmap and centred in its RelativeLayout
                // parent, so box coordinates measured on the bitmap land on the same pixels of the
                // image.
                image.getLayoutParams().height = bitImage.getHeight();
                image.getLayoutParams().width = bitImage.getWidth();
                image.setImageBitmap(bitImage);
                RelativeLayout.LayoutParams layoutParamsframe = new RelativeLayout.LayoutParams(bitImage.getWidth(),bitImage.getHeight());
                layoutParamsframe.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                framelayout.setLayoutParams(layoutParamsframe);
                framelayout.setBackgroundColor(Color.BLUE);
                for (TextBlock tblock : blocks) {
                    // A TextBlock's components are its lines, and each line gets its own outline
                    // and entry in arrayList.
                    List<? extends Text> textComponents = tblock.getComponents();
                    for (Text currentText : textComponents) {
                        RectF rect = new RectF(currentText.getBoundingBox());
                        final float finalX = rect.centerX();
                        final float finalY = rect.centerY();
                        final float w = rect.width();
                        final float h = rect.height();
                        final String Data = currentText.getValue();
                        arrayList.add(Data);
                        ShapeDrawable sd = new ShapeDrawable(new RectShape());
                        sd.getPaint().setColor(Color.BLUE);
                        sd.getPaint().setStyle(Paint.Style.STROKE);
                        sd.getPaint().setStrokeWidth(5);

                        // Size is truncated to int, and X/Y are the centre minus half the size,
                        // giving the box's top-left: a box from (100,40) sized 200x30 has centre
                        // (200,55) and lands at x 100, y 40.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
                        // The outline view is built with the application context and a 5px stroked
                        // rectangle as its background.
                        View item_view = new View(TextImageActivity.this.getApplicationContext());
                        item_view.setBackground(sd);
                        item_view.setLayoutParams(layoutParams);
                        item_view.setX(finalX - w / 2);
                        item_view.setY(finalY - h / 2);
                        framelayout.addView(item_view);


                        // Each handler captures its own Data, finalX, finalY, w and h, so a tap
                        // always refers to the box it was attached to.
                        item_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clears the previous translation, then adds a fresh blue outline
                                // for every component on top of the views already in the frame.
                                MainActivity.outputdata = "";
                                translate.setText(MainActivity.outputdata);
                                for (TextBlock tblock : blocks) {
                                    List<? extends Text> textComponents = tblock.getComponents();
                                    for (Text currentText : textComponents) {
                                        RectF rect = new RectF(currentText.getBoundingBox());
                                        final float finalX = rect.centerX();
                                        final float finalY = rect.centerY();
                                        final float w = rect.width();
                                        final float h = rect.height();
                                        ShapeDrawable sd = new ShapeDrawable(new RectShape());
                                        sd.getPaint().setColor(Color.BLUE);
                                        sd.getPaint().setStyle(Paint.Style.STROKE);
                                        sd.getPaint().setStrokeWidth(5);

                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
                                        View item_view = new View(TextImageActivity.this.getApplicationContext());
                                        item_view.setBackground(sd);
                                        item_view.setLayoutParams(layoutParams);
                                        item_view.setX(finalX - w / 2);
                                        item_view.setY(finalY - h / 2);
                                        framelayout.addView(item_view);
                                    }
                                }
                                // A white outline added last marks the tapped box above the blue
                                // ones.
                                ShapeDrawable sd = new ShapeDrawable(new RectShape());
                                sd.getPaint().setColor(Color.WHITE);
                                sd.getPaint().setStyle(Paint.Style.STROKE);
                                sd.getPaint().setStrokeWidth(5);

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
                                View item_view = new View(TextImageActivity.this.getApplicationContext());
                                item_view.setBackground(sd);
                                item_view.setLayoutParams(layoutParams);
                                item_view.setX(finalX - w / 2);
                                item_view.setY(finalY - h / 2);
                                framelayout.addView(item_view);

                                // The tapped text becomes the shared input; the progress bar stays
                                // visible until onSccess hides it.
                                MainActivity.inputdata = Data;
                                text.setText(MainActivity.inputdata);
                                sentance = Data;
                                selected.setVisibility(View.VISIBLE);
                                progressbar.setVisibility(View.VISIBLE);
                                CallApi(MainActivity.inputdata);
                            }
                        });
                    }
                }
            }
        }
        // Released here because the handlers below use only blocks and arrayList, never the
        // recognizer.
        recognizer.release();
        // Opens the target-language picker; its result comes back in onActivityResult under
        // MainActivity.LANGUAGE2.
        language2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = "language2";
                Intent i = new Intent(TextImageActivity.this, LanguageName.class);
                i.putExtra("key", click);
                startActivityForResult(i, MainActivity.LANGUAGE2);
            }
        });
        // Next ends the screen with the same empty RESULT_OK as the failure paths.
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Components are joined with single spaces, so lines "Hello" and "World" become
                // "Hello World".
                String selectedAll = TextUtils.join(" ", arrayList);
                MainActivity.inputdata = selectedAll;
                text.setText(MainActivity.inputdata);
                progressbar.setVisibility(View.VISIBLE);
                selected.setVisibility(View.VISIBLE);
                // The request goes out before the white outlines are added over every box.
                CallApi(MainActivity.inputdata);
                for (TextBlock tblock : blocks) {
                    List<? extends Text> textComponents = tblock.getComponents();
                    for (Text currentText : textComponents) {
                        RectF rect = new RectF(currentText.getBoundingBox());
                        final float finalX = rect.centerX();
                        final float finalY = rect.centerY();
                        final float w = rect.width();
                        final float h = rect.height();
                        ShapeDrawable sd = new ShapeDrawable(new RectShape());
                        sd.getPaint().setColor(Color.WHITE);
                        sd.getPaint().setStyle(Paint.Style.STROKE);
                        sd.getPaint().setStrokeWidth(5);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
                        View item_view = new View(TextImageActivity.this.getApplicationContext());
                        item_view.setBackground(sd);
                        item_view.setLayoutParams(layoutParams);
                        item_view.setX(finalX - w / 2);
                        item_view.setY(finalY - h / 2);
                        framelayout.addView(item_view);
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close empties the shared input and output, hides the selection panel and adds
                // blue outlines over every box again.
                MainActivity.inputdata = "";
                text.setText(MainActivity.inputdata);
                MainActivity.outputdata = "";
                translate.setText(MainActivity.outputdata);
                selected.setVisibility(View.GONE);
                for (TextBlock tblock : blocks) {
                    List<? extends Text> textComponents = tblock.getComponents();
                    for (Text currentText : textComponents) {
                        RectF rect = new RectF(currentText.getBoundingBox());
                        final float finalX = rect.centerX();
                        final float finalY = rect.centerY();
                        final float w = rect.width();
                        final float h = rect.height();
                        ShapeDrawable sd = new ShapeDrawable(new RectShape());
                        sd.getPaint().setColor(Color.BLUE);
                        sd.getPaint().setStyle(Paint.Style.STROKE);
                        sd.getPaint().setStrokeWidth(5);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
                        View item_view = new View(TextImageActivity.this.getApplicationContext());
                        item_view.setBackground(sd);
                        item_view.setLayoutParams(layoutParams);
                        item_view.setX(finalX - w / 2);
                        item_view.setY(finalY - h / 2);
                        framelayout.addView(item_view);
                    }
                }
            }

        });
    }
    /**
     * Returns the DATA column for a content URI, or null when the provider has no such column or
     * row. When the query yields no cursor, it returns the URI's own path instead. The cursor is
     * always closed in finally.
     */
    public String getPathFromURI(Context context, Uri contentUri ) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            if (cursor != null)
            {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider has no DATA column, and moveToFirst is
                // false for an empty cursor; both yield null.
                return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            }
            else
                return contentUri.getPath();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Rotates clockwise by angle degrees about the origin and returns a new bitmap with filtering
     * on; the result is bounded by the rotated rectangle, so 90 and 270 swap width and height.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    @Override
    public void onSccess(String data, String speak) {
        progressbar.setVisibility(View.GONE);
        MainActivity.outputdata = data;
        translate.setText(MainActivity.outputdata);
    }

    @Override
    public void onFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LANGUAGE2 is the target-language picker started from language2. The labels are
        // re-read from MainActivity.secondlanguage.
        if (resultCode == RESULT_OK && requestCode == MainActivity.LANGUAGE2) {
            language22.setText(MainActivity.secondlanguage);
            MainActivity.language2.setText(MainActivity.secondlanguage);
            MainActivity.language22.setText(MainActivity.secondlanguage);
            // matches("") is true only for an empty string, so a new target language triggers a
            // new translation only when there is input to translate.
            if (!MainActivity.inputdata.matches("")) {
                progressbar.setVisibility(View.VISIBLE);
                CallApi(MainActivity.inputdata);
            }
        }
    }

    /**
     * Ends this screen with RESULT_OK and an empty intent, whether from next, a missing file, an
     * image that can't be loaded or no text found.
     */
    public void getData() {
        // The result intent has no extras, so the caller learns only that this screen closed with
        // RESULT_OK.
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }

}
