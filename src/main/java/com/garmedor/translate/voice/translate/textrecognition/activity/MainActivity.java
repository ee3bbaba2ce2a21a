/*
 * Runs the main translation screen, where the user types text, picks a source and a target
 * language, and taps translate to send the text through CallApi. onSccess receives the outcome,
 * shows the translation and its optional spoken form, and adds the pair to the history database.
 * Language names, locale codes, the input, the output and the spoken text are public static fields
 * that the screens started from here can reach. When the history, picker and image-text screens
 * return, onActivityResult refreshes the views from these fields. Two TextToSpeech engines, t1 for
 * the source and t2 for the target, are rebuilt on each use and shut down in onDestroy. A drawer
 * leads to history, store, about, privacy and voice screens, and to a camera-or-gallery dialog
 * gated by runtime permissions; its picture goes to TextImageActivity.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;
import com.garmedor.translate.voice.translate.textrecognition.PrefManager;
import com.garmedor.translate.voice.translate.textrecognition.R;
import com.garmedor.translate.voice.translate.textrecognition.database.DataBaseHelperforHistory;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements TranslateListner so translation outcomes land in onSccess and onFailed, and the
 * drawer's item listener so menu picks reach onNavigationItemSelected.
 */
public class MainActivity extends BaseActivity implements TranslateListner, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They are boxed
     * Integers, but comparing one with the int requestCode unboxes it, so == compares values.
     */
    static final Integer LANGUAGE1 = 1;
    static final Integer LANGUAGE2 = 2;
    static final Integer HISTORY = 6;
    static final Integer CROP = 4;
    static final Integer TEXT_IMAGE = 7;
    static final Integer TRANSLATE_CROP = 5;
    static final Integer SET_TEXT_IMAGE = 3;
    static final Integer CAMERA_RESULT_CROP = 10;
    static final Integer CAMERA_RESULT_BOX = 11;
    static final Integer CAMERA_REQUEST_BOX = 22;
    /**
     * Permission request codes. For either one, onRequestPermissionsResult opens the
     * camera-or-gallery dialog once the needed permissions are granted.
     */
    private static final int GALLEY_PICTURE_CROP = 101;
    private static final int CAMERA_PICTURE_CROP = 202;
    /**
     * Locale code of the target language. It builds t2's Locale and is stored with each history
     * row, and swapData exchanges it with source.
     */
    public static String destination = "en"; //for Speech
    public static String source = "en"; //for Speech
    /**
     * Text taken from the input box when a translation starts. The history and image-text returns
     * copy it back into data1.
     */
    public static String inputdata;
    /**
     * Each language name is shown twice, in language1/language11 and in language2/language22, and
     * every place that changes a name sets both labels.
     */
    public static AppCompatTextView language1;
    public static AppCompatTextView language2;
    public static AppCompatTextView language11;
    public static AppCompatTextView language22;
    /**
     * Latest translation, or null after a clear or a new request. Copy does nothing while it is
     * null, and sound1 speaks it through t2.
     */
    public static String outputdata;
    /**
     * Display names of the two sides, shown in the labels and stored with each history row. Both
     * start as English.
     */
    public static String firstlanguage = "English";
    public static String secondlanguage = "English";
    /**
     * Created in onCreate; AddData writes each finished translation through it.
     */
    public static DataBaseHelperforHistory dataBaseHelperforHistory;
    /**
     * Made visible when a translation request starts and hidden again in onSccess.
     */
    public static ProgressBar progressbartranslate;
    /**
     * Optional spoken form returned with a translation. When it is null, the ll_translated_speak
     * row is hidden.
     */
    public static String speak;
    /**
     * Engine for the source language, rebuilt on each sound tap and on a LANGUAGE1 return; t2 does
     * the same for the target.
     */
    TextToSpeech t1;
    TextToSpeech t2;
    /**
     * Key passed to LanguageName that says which side, language1 or language2, is being chosen.
     */
    String click;
    String dialog;
    private DrawerLayout drawer_layout;
    private NavigationView nvView;
    private ImageView swap;
    private AppCompatEditText data1;
    private AppCompatTextView translated_data;
    private AppCompatTextView translated_speak;
    private LinearLayout ll_translated_speak;
    private LinearLayout drawer_image;
    private LinearLayout voice;
    private LinearLayout translate_image;
    private LinearLayout sound;
    private RelativeLayout rl_language1;
    private RelativeLayout rl_language2;
    private LinearLayout sound1;
    private LinearLayout copy;
    private LinearLayout close;
    private LinearLayout hardware;
    private LinearLayout history;
    private LinearLayout camera;
    /**
     * FileProvider content URI handed to the camera as EXTRA_OUTPUT, so the photo is written into
     * the file from createImageFile.
     */
    private Uri mUri;
    /**
     * Absolute path of the temporary JPEG the camera writes into; it is read back when
     * CAMERA_RESULT_BOX returns.
     */
    private String mCurrentPhotoPath;
    private TextView txt_dialog_Camera;
    private TextView txt_dialog_Gallery;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        PrefManager prefManager = new PrefManager(getApplicationContext());
        // On first launch the flag is cleared before redirecting, so the welcome screen appears
        // only once. finish() does not end onCreate, so the views below are still bound and init
        // still runs.
        if (prefManager.isFirstTimeLaunch()) {
            prefManager.setFirstTimeLaunch(false);
            Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
        // The camera's file path survives the process being killed while the camera is in front.
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        // The static helper reference is replaced each time this activity is created.
        dataBaseHelperforHistory = new DataBaseHelperforHistory(this);
        drawer_image = (LinearLayout) findViewById(R.id.ll_drawer_image);
        drawer_layout = (DrawerLayout) findViewById(R.id.dl_drawer_layout);
        translate_image = (LinearLayout) findViewById(R.id.ll_translate_image);
        sound = (LinearLayout) findViewById(R.id.ll_sound);
        language1 = (AppCompatTextView) findViewById(R.id.tv_language1);
        close = (LinearLayout) findViewById(R.id.ll_close);
        data1 = (AppCompatEditText) findViewById(R.id.et_data);
        sound1 = (LinearLayout) findViewById(R.id.ll_sound1);
        language2 = (AppCompatTextView) findViewById(R.id.tv_language2);
        copy = (LinearLayout) findViewById(R.id.ll_copy);
        translated_data = (AppCompatTextView) findViewById(R.id.tv_translated_data);
        rl_language1 = (RelativeLayout) findViewById(R.id.rl_language1);
        language11 = (AppCompatTextView) findViewById(R.id.tv_language11);
        rl_language2 = (RelativeLayout) findViewById(R.id.rl_language2);
        language22 = (AppCompatTextView) findViewById(R.id.tv_language22);
        swap = (ImageView) findViewById(R.id.iv_swap);
        nvView = (NavigationView) findViewById(R.id.nvView);
        progressbartranslate = (ProgressBar) findViewById(R.id.pb_progressbartranslate);
        translated_speak = (AppCompatTextView) findViewById(R.id.tv_translated_speak);
        ll_translated_speak = (LinearLayout) findViewById(R.id.ll_translated_speak);
        // init attaches listeners to the views bound above, so it must run after all of them are
        // found.
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Releases both speech engines. Otherwise the speak buttons only replace them, shutting down
     * the old one first.
     */
    @Override
    protected void onDestroy() {
        if (t1 != null) t1.shutdown();
        if (t2 != null) t2.shutdown();
        super.onDestroy();
    }

    /**
     * Wires every listener and fills the labels from the static language names. Those names keep
     * their values when the activity is recreated in the same process.
     */
    private void init() {
        // Registers this activity so that translation results from CallApi reach onSccess and
        // onFailed.
        setTranslateListner(this);
        nvView.setNavigationItemSelectedListener(this);
        progressbartranslate.setVisibility(View.GONE);
        language1.setText(firstlanguage);
        language11.setText(firstlanguage);
        language2.setText(secondlanguage);
        language22.setText(secondlanguage);
        // Hides the keyboard now and asks the window not to show it on entry, so focus in the
        // input box does not pop it up.
        dismissKeyboard(MainActivity.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the box at tap time, so the spoken text is what is shown now, even before
                // any translation.
                inputdata = data1.getText().toString();
                // A new engine is built per tap, after the previous one is shut down, and speaking
                // waits for onInit because the engine is not ready before then. QUEUE_FLUSH drops
                // anything still queued on that engine.
                if (t1 != null) t1.shutdown();
                t1 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            Locale loc = new Locale(source);
                            t1.setLanguage(loc);
                            t1.speak(inputdata, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                });
            }
        });

        // Speaks the latest translation in the destination locale, using the same
        // rebuild-then-wait-for-onInit pattern as the source button.
        sound1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (t2 != null) t2.shutdown();
                t2 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            Locale loc = new Locale(destination);
                            t2.setLanguage(loc);
                            t2.speak(outputdata, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                });
            }
        });

        // Only afterTextChanged does any work: it shows the clear button while the box holds text
        // and hides it when the box is empty.
        data1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (data1.length() == 0) {
                    close.setVisibility(View.GONE);
                } else {
                    close.setVisibility(View.VISIBLE);
                }
            }
        });

        // Unchecks every drawer item so no earlier pick stays highlighted, hides the keyboard,
        // then toggles the drawer from the start edge.
        drawer_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0, size = nvView.getMenu().size(); i < size; i++)
                    nvView.getMenu().getItem(i).setChecked(false);
                dismissKeyboard(MainActivity.this);
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START);
                } else {
                    drawer_layout.openDrawer(Gravity.START);
                }
            }
        });

        // Opens the picker for the source side. The LANGUAGE1 branch of onActivityResult then
        // relabels from firstlanguage and translates the box again.
        rl_language1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = "language1";
                Intent intent = new Intent(MainActivity.this, LanguageName.class);
                intent.putExtra("key", click);
                startActivityForResult(intent, LANGUAGE1);
            }
        });

        rl_language2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = "language2";
                Intent intent = new Intent(MainActivity.this, LanguageName.class);
                intent.putExtra("key", click);
                startActivityForResult(intent, LANGUAGE2);
            }
        });


        // Clears the previous result and nulls the shared output and spoken text before the
        // request, so copy and speak cannot use stale output. Only an empty box is skipped,
        // because matches("") is true just for the empty string; a box holding a single space is
        // still sent.
        translate_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                translated_data.setText("");
                ll_translated_speak.setVisibility(View.VISIBLE);
                translated_speak.setText("");
                outputdata = null;
                speak = null;
                MainActivity.inputdata = data1.getText().toString();
                if (!MainActivity.inputdata.matches("")) {
                    MainActivity.progressbartranslate.setVisibility(View.VISIBLE);
                    dismissKeyboard(MainActivity.this);
                    CallApi(inputdata);
                }
            }
        });

        // Clears the box, the shown result and all three shared texts. Setting the box to empty
        // also makes the watcher hide this button again.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data1.setText("");
                translated_data.setText("");
                ll_translated_speak.setVisibility(View.VISIBLE);
                translated_speak.setText("");
                inputdata = null;
                outputdata = null;
                speak = null;
            }
        });

        // Puts the translation on the clipboard with the label text. With no translation yet,
        // because outputdata is null, it does nothing and shows no toast.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String text = outputdata;
                if (outputdata != null) {
                    myClip = ClipData.newPlainText("text", text);
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(MainActivity.this, "Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapData();
            }
        });
    }

    /**
     * Stores both returned texts in the shared fields and shows or hides the spoken row. It then
     * adds a history row whose input is inputdata, captured when the request began, stamped to the
     * minute as day-month-year and 24-hour time.
     */
    @Override
    public void onSccess(String data, String speakingtext) {
        progressbartranslate.setVisibility(View.GONE);
        outputdata = data;
        speak = speakingtext;
        if (speak != null) {
            ll_translated_speak.setVisibility(View.VISIBLE);
            translated_speak.setText(speak);
        } else {
            ll_translated_speak.setVisibility(View.GONE);
        }
        translated_data.setText(data);
        String currentTimeAndDateString = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
        AddData(inputdata, firstlanguage, source, outputdata, secondlanguage, destination, currentTimeAndDateString, speak);
    }

    @Override
    public void onFailed() {
    }

    /**
     * Dispatches on requestCode. The language, history and image-text branches take their data
     * from the static fields, while the gallery and camera branches pass the picture on to
     * TextImageActivity under SET_TEXT_IMAGE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Taken for any result code, so leaving the picker with Back still relabels and, when the
        // box holds text, translates again.
        if (requestCode == LANGUAGE1) {
            language1.setText(firstlanguage);
            language11.setText(firstlanguage);
            MainActivity.inputdata = data1.getText().toString();
            if (!MainActivity.inputdata.matches("")) {
                translated_data.setText("");
                ll_translated_speak.setVisibility(View.VISIBLE);
                translated_speak.setText("");
                outputdata = null;
                speak = null;
                progressbartranslate.setVisibility(View.VISIBLE);
                CallApi(inputdata);
            }
            // The source engine is rebuilt with the new locale but is not asked to speak; the next
            // sound tap rebuilds it once more.
            if (t1 != null) t1.shutdown();
            t1 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        Locale loc = new Locale(source);
                        t1.setLanguage(loc);
                    }
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == LANGUAGE2) {
            language2.setText(secondlanguage);
            language22.setText(secondlanguage);
            MainActivity.inputdata = data1.getText().toString();
            if (!MainActivity.inputdata.matches("")) {
                translated_data.setText("");
                ll_translated_speak.setVisibility(View.VISIBLE);
                translated_speak.setText("");
                outputdata = null;
                speak = null;
                progressbartranslate.setVisibility(View.VISIBLE);
                CallApi(inputdata);
            }
            if (t2 != null) t2.shutdown();
            t2 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        Locale loc = new Locale(destination);
                        t2.setLanguage(loc);
                    }
                }
            });
        } else if (requestCode == SET_TEXT_IMAGE) {
            language1.setText(firstlanguage);
            language11.setText(firstlanguage);
            language2.setText(secondlanguage);
            language22.setText(secondlanguage);
            data1.setText(MainActivity.inputdata);
            translated_data.setText(outputdata);
            // Only the null case touches the spoken row here and hides it; a non-null speak leaves
            // the row's earlier visibility and text.
            if (speak == null) {
                ll_translated_speak.setVisibility(View.GONE);
                translated_speak.setText(speak);
            }
            String currentTimeAndDateString = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
            // A cancelled picture screen leaves the earlier, already saved, texts in place.
            if (inputdata != null && resultCode == RESULT_OK) {
                AddData(inputdata, firstlanguage, source, outputdata, secondlanguage, destination, currentTimeAndDateString, speak);
            }
        } else if (requestCode == HISTORY) {
            language1.setText(firstlanguage);
            language11.setText(firstlanguage);
            language2.setText(secondlanguage);
            language22.setText(secondlanguage);
            data1.setText(MainActivity.inputdata);
            translated_data.setText(outputdata);
            if (speak == null) {
                ll_translated_speak.setVisibility(View.GONE);
                translated_speak.setText(speak);
            }
            translated_speak.setText(speak);
        } else if (requestCode == TEXT_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Uri uri = data.getData();
                Intent intent = new Intent(this, TextImageActivity.class);
                intent.setData(uri);
                startActivityForResult(intent, SET_TEXT_IMAGE);
            }
        } else if (requestCode == CAMERA_RESULT_BOX) {
            if (resultCode == Activity.RESULT_OK) {
                File imageFile = new File(mCurrentPhotoPath);
                Log.e("TAG", "file path" + imageFile.getAbsolutePath());
                Uri uri = Uri.fromFile(imageFile);
                Intent intent = new Intent(this, TextImageActivity.class);
                intent.setData(uri);
                startActivityForResult(intent, SET_TEXT_IMAGE);
            }
        } else if (requestCode == CAMERA_REQUEST_BOX) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                final Uri uri = data.getData();
                Intent intent = new Intent(this, TextImageActivity.class);
                intent.setData(uri);
                startActivityForResult(intent, SET_TEXT_IMAGE);
            }
        }
    }

    /**
     * Exchanges the names, locale codes and both texts, then shows them. After translating "hello"
     * from English to French, the box holds the French text with French as source, and the result
     * shows "hello". The spoken row is emptied but left visible, and no request is sent.
     */
    private void swapData() {
        String temp = firstlanguage;
        firstlanguage = secondlanguage;
        secondlanguage = temp;
        String tempcode = source;
        source = destination;
        destination = tempcode;
        String tempdata = inputdata;
        inputdata = outputdata;
        outputdata = tempdata;
        language1.setText(firstlanguage);
        language11.setText(firstlanguage);
        language2.setText(secondlanguage);
        language22.setText(secondlanguage);
        data1.setText(inputdata);
        translated_data.setText(outputdata);
        ll_translated_speak.setVisibility(View.VISIBLE);
        translated_speak.setText("");
    }

    /**
     * Creates an empty file in the shared public Pictures folder named JPEG_, then a
     * yyyyMMdd_HHmmss stamp, then the random suffix added by createTempFile, ending in .jpg. It
     * records the path for the CAMERA_RESULT_BOX return and throws IOException when the file
     * cannot be made; the camera click turns that into a toast.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.e("TAG", "file is crete");
        Log.e("TAG", "mCurrentPhotoPath " + mCurrentPhotoPath);
        return image;
    }

    /**
     * Passes straight through to the history helper, so the argument order must match addData's.
     * Its parameters shadow the static fields with the same names.
     */
    public void AddData(String data, String firstlanguage, String source, String outputdata, String secondlanguage, String destination, String currentTimeAndDateString, String speaking) {
        dataBaseHelperforHistory.addData(data, firstlanguage, source, outputdata, secondlanguage, destination, currentTimeAndDateString, speaking);
    }

    /**
     * Shows the camera-or-gallery chooser on a transparent window background; each choice
     * dismisses the dialog before starting its activity.
     */
    private void DialogCamaraBoxText() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_select_iteam);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        txt_dialog_Camera = (TextView) dialog.findViewById(R.id.txt_dialog_Camera);
        txt_dialog_Gallery = (TextView) dialog.findViewById(R.id.txt_dialog_Gallery);

        txt_dialog_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // On API 19 exactly, the camera starts without an output file and answers under
                // CAMERA_REQUEST_BOX. Every other version gets a FileProvider URI to write into
                // and answers under CAMERA_RESULT_BOX.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(intent, CAMERA_REQUEST_BOX);
                } else {
                    try {
                        File imagefile = createImageFile();
                        // The authority is the package name plus .provider; FileProvider resolves
                        // it only if a provider with that authority is declared for the app.
                        mUri = FileProvider.getUriForFile(getApplication().getApplicationContext(), getPackageName() + ".provider", imagefile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                        startActivityForResult(intent, CAMERA_RESULT_BOX);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Camera File not Created", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Opens the system picker over external images; the choice returns under TEXT_IMAGE.
        txt_dialog_Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, TEXT_IMAGE);
            }
        });
    }

    /**
     * Hides the soft keyboard through the focused view's window token. With no focused view there
     * is no token, and nothing happens.
     */
    public void dismissKeyboard(Activity mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (mContext.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getApplicationWindowToken(), 0);
        }

    }

    /**
     * Below Android 6.0 (M), permissions are granted at install time, so this returns true.
     * Otherwise, when the permission is missing, it starts the request and returns false, and the
     * dialog opens later from onRequestPermissionsResult.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        else {
            int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED)
                return true;
            else {
                GetCamera_Permission();
                return false;
            }
        }
    }

    /**
     * Checks only write storage, although the request it starts asks for read storage, write
     * storage and camera together.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        else {
            int writeStoragePermission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeStoragePermission == PackageManager.PERMISSION_GRANTED)
                return true;
            else {
                GetStorage_Permission();
                return false;
            }
        }
    }


    /**
     * Both request helpers ask for the same three permissions in the same order.
     * onRequestPermissionsResult depends on that order when it reads index 0 as read storage and
     * index 2 as camera.
     */
    private void GetStorage_Permission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, GALLEY_PICTURE_CROP);
    }

    private void GetCamera_Permission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, CAMERA_PICTURE_CROP);
    }

    /**
     * Both request codes lead to the same dialog, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GALLEY_PICTURE_CROP:
                // The length check guards the entries against the empty arrays of an interrupted
                // request. The first entry, read storage, and the third, camera, decide whether
                // the dialog opens.
                if (permissions.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    DialogCamaraBoxText();
                }
                break;
            case CAMERA_PICTURE_CROP:
                if (permissions.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    DialogCamaraBoxText();
                }
                break;
            default:
        }
    }

    /**
     * Handles drawer picks. Every case falls through to closing the drawer, and returning true
     * marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_camera:
                // Storage is checked first. If it is missing, its request already includes camera,
                // and the && short-circuit skips the camera check, so only one request is started.
                if (isStoragePermissionGranted() && isCameraPermissionGranted()) {
                    dialog = "text box image";
                    DialogCamaraBoxText();
                }
                break;

            case R.id.nav_history:
                // History returns under HISTORY, whose branch reloads the texts and the languages.
                startActivityForResult(new Intent(this, HistoryActivity.class), HISTORY);
                break;

            // Share and rate both open this app's store page. The market scheme is tried first,
            // then the web page if no app handles that scheme.
            case R.id.nav_share_app:
            case R.id.nav_rate_app:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Adding the flags with + gives the same result as OR because they are distinct
                // single bits. Together they open the store in its own task and keep it out of
                // this app's back stack.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY + Intent.FLAG_ACTIVITY_NEW_DOCUMENT + Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.nav_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

            case R.id.nav_privacy_and_policy: {
                // The privacy address comes from a string resource and opens in whatever app
                // handles ACTION_VIEW for it.
                String url = getResources().getString(R.string.privacy_policy);
                Uri webAddress = Uri.parse(url);
                Intent gotoPrivacy = new Intent(Intent.ACTION_VIEW, webAddress);
                startActivity(gotoPrivacy);
            }
            break;
            case R.id.nav_voice:
                startActivity(new Intent(this, VoiceActivity.class));
                break;
        }

        drawer_layout.closeDrawer(Gravity.START);
        return true;
    }
}
