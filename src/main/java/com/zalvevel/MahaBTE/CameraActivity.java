/*
 * Runs a photo check-in step: the front camera preview feeds live hardware face callbacks that
 * enable the capture button only while exactly one face is in view, and a 200 ms handler task
 * greys the button out again once those callbacks stop arriving. On capture, the JPEG is rotated,
 * scaled to 512 pixels wide and written into an app-private copy. Too-dark shots are then
 * rejected, and the Play services vision detector counts faces in the image. With exactly one
 * face, an AsyncTask queries a JSON service; on "success" the saved bytes are uploaded over SOAP,
 * and a "true" reply opens LanguageSelectActivity with the remote path. The static camera, the
 * flag strings and FilePath are shared by the callbacks in that order.
 */
package com.zalvevel.MahaBTE;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.material.snackbar.Snackbar;
import com.zalvevel.MahaBTE.Connection.Connectivity;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Connection.RestJsonClient;
import com.zalvevel.MahaBTE.Model.UserData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback
{
    SurfaceView SurView;
    SurfaceHolder camHolder;
    Button btn;
    TextView txt_face; private RelativeLayout CamView;
    private Handler mPhotoHandler = new Handler();
    /**
     * Static, so it outlives this instance; surfaceCreated sets it, while surfaceDestroyed and
     * releaseCameraAndPreview release it and reset it to null.
     */
    FaceDetector faceDetector; public static Camera camera;
    /**
     * flag_face stays "0" until capture is pressed; after it becomes "1", the live callbacks stop
     * rewriting the status text but still drive the button.
     */
    String regisNo,Language,Subjectcd,Subjectname,EnrollNum,Examcd,Examdatetime,centercd,URL_LOGIN,flag = "",flag_face = "0",DisplayDateTime;
    private Bitmap bmp1;
    ProgressDialog progressDialog1;
    /**
     * FilePath receives the internal copy's path only after a capture passes the brightness test,
     * and onPostExecute uploads whatever it points to.
     */
    String msg,Response,messageresponse,Filenm="",Exenm="",FilePath = "",attachPath = "",alertText = "";
    byte[] File_array;
    InputStream is = null;
    String serverDateTime = "",currentDateandTime = "",Path = "";
    int REQUEST_CODE = 1;
    JSONArray userdataarray ;
    JSONObject jObj,resObj;
    UserData userData;
    /**
     * count grows by one per face-detection callback; newCount is its value at the previous tick,
     * so equal values mean no callback arrived in the last 200 ms.
     */
    ArrayList<UserData> userDataArrayList; int count = 0; int newCount = 0;
    /**
     * isDisable is raised by every callback and cleared by the tick that resets the view, so
     * upDateView runs once per stall instead of every 200 ms. FaceNoDetectAlert "Y" allows one
     * rejection dialog; it is "N" while that dialog is open and returns to "Y" on Ok.
     */
    boolean previewRunning,isDisable = true;String FaceNoDetectAlert = "Y";

    /**
     * Reads the exam details from the intent extras and saved preferences, builds the still-image
     * face detector and hooks the surface callbacks that open the camera. It then puts the button
     * in its disabled look and starts the 200 ms check loop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        CamView = findViewById(R.id.camview);

        // The permission request is asynchronous, so onCreate carries on either way; the button
        // handler checks all three permissions again before each capture.
        if((ContextCompat.checkSelfPermission(CameraActivity.this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)|| (ContextCompat.checkSelfPermission(CameraActivity.this, WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)|| (ContextCompat.checkSelfPermission(CameraActivity.this, CAMERA) != PackageManager.PERMISSION_GRANTED))
        {
            ActivityCompat.requestPermissions(CameraActivity.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, REQUEST_CODE);
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));
        // permitAll turns off StrictMode's main-thread checks, which lets the SOAP call inside
        // onPostExecute, a main-thread method, reach the network.
        StrictMode.ThreadPolicy policy = null;
        try {
            policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        } catch (Exception ex) {}
        // Tracking is off because each detection works on one still frame; FAST_MODE favours speed
        // over accuracy.
        faceDetector = new FaceDetector.Builder(CameraActivity.this).setTrackingEnabled(false).setLandmarkType(FaceDetector.ALL_LANDMARKS).setClassificationType(FaceDetector.ALL_CLASSIFICATIONS).setMode(FaceDetector.FAST_MODE).build();
        // Returning here skips the extras, the surface callback and the button wiring, so no
        // preview is ever started.
        if (!faceDetector.isOperational()) { new AlertDialog.Builder(CameraActivity.this).setMessage("Could not set up the face detector!").show(); return; }
        // getExtras is dereferenced directly, so the starting intent must carry these extras.
        Bundle data = getIntent().getExtras(); Subjectcd = data.getString("Subjectcd");Examcd = data.getString("Examcd");Subjectname = data.getString("Subjectnm");
        DisplayDateTime = data.getString("DisplayExamTimeDate");Language = data.getString("Language");Examdatetime = Constants.loadPrefs(this,"Examdatetime");
        EnrollNum = Constants.loadPrefs(this,"enollno");regisNo = Constants.loadPrefs(this, "registrationno");centercd = Constants.loadPrefs(this,"centercd");
        // Adding the callback makes the system call surfaceCreated and then surfaceChanged, which
        // open the camera and start its preview.
        SurView = findViewById(R.id.sview);camHolder = SurView.getHolder();camHolder.addCallback(this);
        camHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);btn = findViewById(R.id.button1);
        txt_face = findViewById(R.id.id_txtface);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(CameraActivity.this)) {
                    // Stopping the 200 ms loop keeps upDateView from disabling the button or
                    // rewriting the text while the picture is processed.
                    btn.setEnabled(false); btn.setClickable(false); stopRepTask();
                    if ((ContextCompat.checkSelfPermission(CameraActivity.this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(CameraActivity.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(CameraActivity.this, CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                            // takePicture stops the preview and delivers the JPEG bytes to
                            // mPicture; every later error path has to restart the preview itself.
                            flag_face = "1";txt_face.setText(""); camera.takePicture(null, null, mPicture);
                    } else {
                        btn.setEnabled(true); btn.setClickable(true); ActivityCompat.requestPermissions(CameraActivity.this,new String[]{READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE,CAMERA},REQUEST_CODE);
                    }
                } else {
                    // Offline: the button is released and the preview restarted, with a red notice
                    // for three seconds.
                    btn.setEnabled(true); btn.setClickable(true); camera.startPreview();Snackbar snackbar = Snackbar.make(findViewById(R.id.button1), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();TextView textView = sbView.findViewById(R.id.snackbar_text);textView.setTextColor(Color.WHITE);
                    sbView.setBackgroundColor(Color.parseColor("#FF0000"));snackbar.setDuration(3000);snackbar.show();
                }
            }});
        upDateView();
        startRepTask();
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; a view with zero
     * width or height makes createBitmap throw.
     */
    public Bitmap screenShot(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888); Canvas canvas = new Canvas(bitmap); view.draw(canvas); return bitmap;
    }

    /**
     * Hands the file to any app that can view images, through a file URI.
     */
    private void openScreenshot(File imageFile)
    {
        Intent intent = new Intent(); intent.setAction(Intent.ACTION_VIEW); Uri uri = Uri.fromFile(imageFile); intent.setDataAndType(uri, "image/*"); startActivity(intent);
    }

    /**
     * Stops a running preview before changing parameters. It then uses the first supported preview
     * size, whose place in the list is set by the device, and restarts both the preview and the
     * hardware face detection that feeds faceDetectionListener.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int arg1, int arg2, int arg3)
    {
        // No camera when it could not be opened (no permission, or held by another app).
        if (camera == null) { return; }
        if (previewRunning) { camera.stopPreview(); }
        Camera.Parameters p = camera.getParameters(); Camera.Size s = p.getSupportedPreviewSizes().get(0);
        p.setPreviewSize(s.width, s.height); camera.setParameters(p); try { camera.setPreviewDisplay(surfaceHolder); camera.startPreview(); previewRunning = true; camera.startFaceDetection(); } catch (IOException e) { e.printStackTrace(); }
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        try {
            // Any older camera is released first because the camera cannot be opened twice. The
            // constant passed to open is read as a camera id, and the same value 1 is used for
            // getRotationAngle.
            releaseCameraAndPreview();camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT); camera.setDisplayOrientation(90);camera.setFaceDetectionListener(faceDetectionListener);
        } catch (Exception e) {
            // On failure camera stays null, and surfaceChanged then returns without starting a
            // preview.
            e.printStackTrace();
        }
    }

    /**
     * Releases the camera but, unlike releaseCameraAndPreview, leaves the 200 ms loop running.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) { if (camera != null) { camera.release(); } camera = null; }

    private void releaseCameraAndPreview()
    {
        // Also stops the check loop, since its ticks would keep touching the button after the
        // camera is gone.
        if (camera != null) { stopRepTask(); camera.release(); camera = null; }
    }

    /**
     * super.onBackPressed finishes the activity before the camera is released.
     */
    @Override
    public void onBackPressed(){ super.onBackPressed(); releaseCameraAndPreview(); txt_face.setText(""); }

    private void checkRunTimePermission()
    {
        // Opens this app's system details page so the user can grant permissions there;
        // FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
        Intent intent = new Intent(); intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); Uri uri = Uri.fromParts("package", getPackageName(), null); intent.setData(uri); startActivity(intent);
    }

    /**
     * Turns the raw capture into the saved, checked image and either shows a retry dialog or hands
     * off to lastFaceDetection.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            // For a front camera reporting orientation 270 in portrait (ROTATION_0),
            // getRotationAngle gives (360 - 270) % 360 = 90, and adding 180 makes 270 degrees.
            int angle = getRotationAngle(CameraActivity.this,1); angle = angle + 180;
            // The public folder is named after the enrollment number, and the file is named
            // examcode_registration.jpg.
            File pictureFileDir = Environment.getExternalStoragePublicDirectory((Environment.DIRECTORY_DOCUMENTS
            +File.separator+EnrollNum));File pictureFile = new File(pictureFileDir, Examcd+"_"+regisNo+".jpg");
            // mkdir creates only the last path level, so the Documents folder must already exist.
            try { boolean isDirectoryCreated = pictureFileDir.isDirectory(); if(!isDirectoryCreated) { isDirectoryCreated = pictureFileDir.mkdir(); } } catch (Exception ex) { ex.printStackTrace(); Log.d("FaceCam","Exception: "+ex.getMessage()); }
                // copyFileToInternalStorage copies the provider file into files/MahaGP under its
                // display name. The stream opened next truncates that copy, so the processed JPEG
                // below is what ends up there.
                try { Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.zalvevel.MahaBTE.provider", pictureFile); File fppc = copyFileToInternalStorage(photoURI,"MahaGP");
                    // inMutable asks for a modifiable bitmap from the decoder.
                    FileOutputStream fos = new FileOutputStream(fppc); BitmapFactory.Options options = new BitmapFactory.Options(); options.inMutable = true; Bitmap bm; bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    bm = rotate(bm, angle); Bitmap myBitmap = bm; int width = bm.getWidth(); int height = bm.getHeight();
                    // Keeps the aspect ratio at 512 pixels wide: for example 960x1280 gives 1280 *
                    // (512 / 960) = 682.67, cut to 682.
                    int new_width = 512; int new_height = (int) (height * ((double) new_width / width));
                    // Quality 50 keeps the uploaded file small; the same scaled bitmap is what the
                    // detector and the brightness test read.
                    myBitmap = Bitmap.createScaledBitmap(bm, new_width, new_height, true); myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    Frame frame = new Frame.Builder().setBitmap(myBitmap).build();
                    // The vision detector runs on the scaled, rotated image, independent of the
                    // live hardware callbacks.
                    SparseArray<Face> faces = faceDetector.detect(frame); BitmapFactory.Options options_face = new BitmapFactory.Options();options_face.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bmp1 = BitmapFactory.decodeFile(FilePath, options_face);
                    int[] colors = new int[myBitmap.getWidth() * myBitmap.getHeight()];
                    myBitmap.getPixels(colors, 0, myBitmap.getWidth(), 0, 0,myBitmap.getWidth(), myBitmap.getHeight());
                    // Starts at opaque black; the loop finds the largest signed ARGB value, and that
                    // value is not used afterwards.
                    int Perc = Color.BLACK;
                    for (int i=0; i<colors.length;i++) {
                        int TempPerc = colors[i];
                        if (TempPerc>Perc) {
                            Perc = TempPerc;
                        }
                    }
                    // Brightness is the mean of all R, G and B values. For 512x682 = 349184 pixels
                    // of mid grey (128 each), 128 * 3 * 349184 / (349184 * 3) = 128, which passes
                    // the threshold.
                    try {
                        int h = myBitmap.getHeight(), w = myBitmap.getWidth();
                        int[] pixArray = new int[w*h];
                        myBitmap.getPixels(pixArray, 0, w, 0, 0, w, h);
                        int R, G, B;
                        int Cnt = 0;
                        int rjm,bjm,gjm;
                        rjm = bjm = gjm = 0;
                        for (int i = 0; i < colors.length; i++){
                            int pix = pixArray[i];
                            R = Color.red(pix);
                            G = Color.green(pix);
                            B = Color.blue(pix);
                            rjm = rjm + R;
                            gjm = gjm + G;
                            bjm = bjm + B;
                            Cnt++;
                        }
                        int sumColor = rjm + gjm + bjm;
                        int avgColor = sumColor / (Cnt * 3);
                        // Too dark a picture is rejected before face detection
                        if (avgColor > 50){
                            // FilePath is set before lastFaceDetection because a one-face result
                            // starts the upload, which reads this path.
                            FilePath = fppc.getPath();
                            lastFaceDetection(myBitmap, faces);
                        }else{
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CameraActivity.this);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setMessage("Your face is not clearly visible in the camera. Please try again") .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // takePicture left the preview stopped, so both the preview
                                    // and live detection must be restarted for a retry.
                                    dialog.cancel(); btn.setEnabled(true); btn.setClickable(true); camera.startPreview(); camera.startFaceDetection();
                                    }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }catch( Exception e ) { }
                    // Closing here happens before the upload can read the file, because
                    // onPostExecute is queued on this same main thread and runs after this
                    // callback returns.
                    fos.flush(); fos.close();
                }catch( IOException error ) {  }
        }
    };

    /**
     * Every 200 ms this compares count with the previous snapshot: for example count 5 and
     * newCount 5 means no callback arrived, so the view is reset once while isDisable is set.
     */
    Runnable mPhotoHandlerTask = new Runnable() {
        public void run() {
            Log.d("FaceCam", "run: OlDcount "+count);
            // No new face callbacks since the last tick: reset the view
            if(count == 0 || count == newCount)
            {
                if(isDisable) { isDisable = false; upDateView(); }
            }
            newCount = count; Log.d("FaceCam", "run: newCount "+newCount);
            // Reschedules itself, so the loop runs until stopRepTask removes the pending post.
            mPhotoHandler.postDelayed(mPhotoHandlerTask,200); }
    };

    /**
     * Camera callback for live preview frames. No face disables the button, one face enables it,
     * and two or more leave the button as it was.
     */
    Camera.FaceDetectionListener faceDetectionListener = new Camera.FaceDetectionListener() {
        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            // Bumping count tells mPhotoHandlerTask that callbacks are still arriving.
            count++; isDisable = true;
            if (faces == null || faces.length == 0) {
                if (flag_face.equals("0")) { txt_face.setText(" No Face Detected ");Log.d("FaceCam", "onFaceDetection: No Face Detected  flag_face "+flag_face+" "+faces.length); }
                btn.setVisibility(View.VISIBLE);btn.setEnabled(false);btn.setClickable(false);
                btn.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_end));
                btn.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.light_gray));
            } else if (faces.length == 1) {
                if (flag_face.equals("0")) { txt_face.setText(" Face Detected "); Log.d("FaceCam", "onFaceDetection: Face Detected flag_face "+flag_face+" "+faces.length);}
                btn.setVisibility(View.VISIBLE); btn.setEnabled(true);btn.setClickable(true);
                btn.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.loginbtn_background));
                btn.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.white));
            }
        }
    };

    private void startRepTask() {
            // The first tick runs at once on the caller's thread; the later ticks come through
            // mPhotoHandler.
            mPhotoHandlerTask.run();
    }

    /**
     * The idle look: "No Face Detected" text and a greyed, disabled but visible button.
     */
    private void upDateView()
    {
        txt_face.setText("No Face Detected ");
        btn.setVisibility(View.VISIBLE);btn.setEnabled(false);btn.setClickable(false);
        btn.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_end));
        btn.setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.light_gray));
    }

    private void stopRepTask() { mPhotoHandler.removeCallbacks(mPhotoHandlerTask); }

    public void TakeScreenshot()
    {
        // The file name ends in a random number from 0 to 999, so names can repeat and overwrite
        // older files.
        Random rand = new Random();  int n = rand.nextInt(1000);
        String fileName = "Ghost"+String.valueOf(n)+".jpeg";
        // The drawing cache is copied with createBitmap before it is turned off, because disabling
        // the cache discards its bitmap.
        CamView.setDrawingCacheEnabled(true); CamView.buildDrawingCache(true);
        Bitmap screenShot = Bitmap.createBitmap(CamView.getDrawingCache());
        CamView.setDrawingCacheEnabled(false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        screenShot.compress(Bitmap.CompressFormat.JPEG, 100, bytes); byte[] byteArray = bytes.toByteArray();
        ByteArrayInputStream in = new ByteArrayInputStream(byteArray);
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize]; File fileDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Ultimate Entity Detector");fileDirectory.mkdirs();
        String Certpath = Environment.getExternalStorageDirectory().toString() + fileName;
        try {
            File file = new File(fileDirectory, fileName);
            FileOutputStream outStream = new FileOutputStream(file);
            // Copies the in-memory JPEG to the file in 1 KB chunks, then restarts the preview.
            int len = 0; while ((len = in.read(buffer)) > 0) { outStream.write(buffer, 0, len); }
            in.close(); outStream.close();bmp1 = null;camera.startPreview();
        } catch (FileNotFoundException e) { e.printStackTrace(); } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Two passes: the first reads only the bounds, and the second decodes with a power-of-two
     * inSampleSize chosen so that the longest side lands near 1000 pixels. Returns null on
     * IOException.
     */
    public Bitmap decodeFile(File f)
    {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream inputStream = new FileInputStream(f);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();
            final int REQUIRED_SIZE=1000;
            int height = o.outHeight;
            int width = o.outWidth;
            int scale = 1;
            if (height > REQUIRED_SIZE || width > REQUIRED_SIZE) {
                // For a longest side of 3000, log(1000/3000)/log(0.5) = 1.585 rounds to 2, so
                // scale 4 gives 750; for 1500, 0.585 rounds to 1, so scale 2 gives 750.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(REQUIRED_SIZE / (double) Math.max(height, width)) / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream inputStream1 = new FileInputStream(f);
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream1, null, o2);
            inputStream1.close();
            return selectedBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads until end of stream in 1 KB chunks. An IOException ends the loop and returns the bytes
     * read so far; the caller must close the stream.
     */
    public static byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024]; int len;
        try { while ((len = is.read(buffer)) >= 0) { os.write(buffer, 0, len); } } catch (java.io.IOException e) { }
        return os.toByteArray();
    }

    /**
     * Works out how many degrees the camera image is turned from the screen's current rotation.
     * For front cameras the sum is negated to offset mirroring. For example, a back camera with
     * orientation 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
     */
    public static int getRotationAngle(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;break;
            case Surface.ROTATION_90:degrees = 90;break;
            case Surface.ROTATION_180:degrees = 180;break;
            case Surface.ROTATION_270:degrees = 270;break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            result = (info.orientation + degrees) % 360;result = (360 - result) % 360;
        }else{
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Returns a new bitmap; at 90 or 270 degrees the width and height swap, and filtering smooths
     * the resampled pixels.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();int h = bitmap.getHeight();
        Matrix mtx = new Matrix(); mtx.postRotate(degree); return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * Outlines each face in red on an RGB_565 copy, then branches on the face count: none or
     * several show the rejection dialog once, and exactly one moves on to the network check and
     * upload.
     */
    public void lastFaceDetection(Bitmap bitmap, SparseArray<Face> faces) {
        Bitmap tempBitmap;
        Paint myRectPaint = new Paint();
        myRectPaint.setStrokeWidth(5); myRectPaint.setColor(Color.RED); myRectPaint.setStyle(Paint.Style.STROKE);
        tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas tempCanvas = new Canvas(tempBitmap); tempCanvas.drawBitmap(bitmap, 0, 0, null);
        for (int i = 0; i < faces.size(); i++) {
            Face thisFace = faces.valueAt(i);float x1 = thisFace.getPosition().x;float y1 = thisFace.getPosition().y;float x2 = x1 + thisFace.getWidth();float y2 = y1 + thisFace.getHeight();
            tempCanvas.drawRoundRect(new RectF(x1, y1, x2, y2), 2, 2, myRectPaint);
        }
        if(faces.size()<1){
            if(FaceNoDetectAlert.equals("Y")){
                alertText = "Your face is not clearly visible in the camera. Please try again.";FaceNoDetectAlert = "N";
                                // The preview restarts before the dialog so live detection resumes
                                // behind it.
                                camera.startPreview(); camera.startFaceDetection();
                                EndExam_NoFaceAlert();
            }
        }else if(faces.size() == 1){
            FaceDetected();
        }else if(faces.size()>1){
            if(FaceNoDetectAlert.equals("Y")){
                alertText = "Multiple faces detected by camera which is not allowed. Please try again.";FaceNoDetectAlert = "N";
                camera.startPreview(); camera.startFaceDetection();
                EndExam_NoFaceAlert();
            }
        }
    }

    /**
     * A non-cancelable dialog with alertText; Ok sets FaceNoDetectAlert back to "Y" and re-enables
     * the button for another try.
     */
    public void EndExam_NoFaceAlert() {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(CameraActivity.this);
        alertDialogBuilder1.setCancelable(false);
        alertDialogBuilder1.setMessage(alertText).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();FaceNoDetectAlert = "Y"; btn.setEnabled(true);btn.setClickable(true);}
        });
        AlertDialog alertDialog = alertDialogBuilder1.create(); alertDialog.show();
    }

    /**
     * Online: warns when Wi-Fi signal is weak, then starts Getversioncode. Offline: releases the
     * button, restarts the preview and shows the red notice.
     */
    public void FaceDetected(){  if (Connectivity.isConnected(CameraActivity.this)) {
        int numberOfLevels = 5;WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 5 levels give 0-4; levels 1 and 2 show the warning (level 0 is also what mobile data reports).
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
        if(level == 1 || level == 2){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.button1), "We detected Low Internet Connectivity. Switch to better network,or moving closer to a WiFiaccess point.", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.BLACK);
            sbView.setBackgroundColor(Color.parseColor("#FFFFF175"));
            snackbar.setDuration(5000);
            snackbar.show();
        }
        // The version query runs first; the photo upload only follows in onPostExecute when that
        // query answers "success".
        new Getversioncode().execute();
    } else {
        btn.setEnabled(true);
        btn.setClickable(true);
        camera.startPreview();
        Snackbar snackbar = Snackbar.make(findViewById(R.id.button1), "No Internet.Connect to Wi-Fi or mobile network.", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbView.setBackgroundColor(Color.parseColor("#FF0000"));
        snackbar.setDuration(3000);
        snackbar.show();
    }
    }

    /**
     * Checks the centre's app data on a worker thread and then uploads the captured photo from
     * onPostExecute; the shared Response field, not the returned list, decides which path runs.
     */
    class Getversioncode extends AsyncTask<String, Void, ArrayList<UserData>> {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The non-cancelable progress dialog stays up until one of the onPostExecute branches
            // dismisses it.
            progressDialog1 = new ProgressDialog(CameraActivity.this);progressDialog1.setMessage("Loading , please  wait...");progressDialog1.setIndeterminate(true);
            progressDialog1.setCancelable(false); progressDialog1.show();
        }

        /**
         * Sends {"CenterCode": centre code} URL-encoded as the strParam query value. On "success"
         * each CenterAppData row becomes a UserData, and serverDateTime keeps the last row's
         * SERVER_DT. Every other answer returns null.
         */
        protected ArrayList<UserData> doInBackground(String... params) {
            try {
                JSONObject jsonObj = new JSONObject(); jsonObj.put("CenterCode",""+centercd);
                URL_LOGIN = "https://updates.example/wsUpdMahaGP.asmx/"+getResources().getString(R.string.getVersioncode_API)+"?strParam=";
                try {
                    resObj = RestJsonClient.connect(URL_LOGIN + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response jsonObj...."+URL_LOGIN + URLEncoder.encode(jsonObj.toString(), "utf-8"));
                    System.out.println("Response resObj...."+resObj);
                    // A failed request answers "Connectionfailed".
                    Response = resObj.getString("response");
                    if (Response.equals("success")) {
                        System.out.println(" -----2222-----------resObj "+resObj.toString());
                        userdataarray = resObj.getJSONArray("CenterAppData");
                        System.out.println("........Response........"+userdataarray);
                        userDataArrayList = new ArrayList<UserData>();
                        for (int m = 0; m < userdataarray.length(); m++) {
                            jObj = userdataarray.getJSONObject(m);
                            // The JSON fields go into UserData setters whose names do not match
                            // them; the mapping must be kept as written for any reader of these
                            // objects.
                            userData = new UserData();userData.setLoginid(jObj.getString("CNTRINST_DATE"));userData.setUsername(jObj.getString("APPNAME"));
                            userData.setRolename(jObj.getString("APPVERSION"));userData.setAcademicyearnm(jObj.getString("SERVER_DT"));
                            serverDateTime = jObj.getString("SERVER_DT");
                            userDataArrayList.add(userData);
                        }
                        return userDataArrayList;
                    } else if (Response.equals("Valid")) {
                        messageresponse = resObj.getString("message");
                    } else if (Response.equals("Connectionfailed")) {
                        messageresponse = resObj.getString("message");
                    }
                    System.out.println("Response...."+messageresponse);
                } catch (IOException e) { e.printStackTrace();
                } catch (JSONException e) { e.printStackTrace();
                }
            } catch (JSONException e1) { e1.printStackTrace(); }return null;
        }

        protected void onPostExecute(ArrayList<UserData> result) {
            try{
                // Any answer but "success" closes the progress dialog and unlocks the button.
                if (Response.equals("success"))
                {
                    try {
                        is = new FileInputStream(FilePath);
                        if (FilePath != null) {
                            try { File_array = streamToBytes(is); } finally { is.close();
                            }
                        }
                    }  catch (Exception e) {  e.printStackTrace();
                    }
                    try {
                        // The file name is stripped of spaces and split at dots. For "E1_R9.jpg"
                        // this gives Filenm "E1_R9" and Exenm "jpg", and the upload name becomes
                        // "E1_R9_" + the saved OPLOG value + ".jpg". Extra dots drop everything
                        // after the second part.
                        Path = FilePath.substring(FilePath.lastIndexOf("/") + 1); Path = Path.replace(" ",""); String[] splitArray = Path.split("\\.");
                        Filenm = splitArray[0];Exenm = splitArray[1]; currentDateandTime = Constants.loadPrefs(CameraActivity.this,"OPLOG");
                        String Uploadfilename = Filenm+"_"+currentDateandTime+"."+Exenm;
                        String SOAP_ACTION_MAIN = getResources().getString(R.string.soap_action) + "UploadAnyFile";
                        String NAMESPACE = getResources().getString(R.string.soap_action);
                        try {
                            SoapObject Request = new SoapObject(NAMESPACE, "UploadAnyFile");
                            Request.addProperty("fileName", Uploadfilename);
                            Request.addProperty("contentType", "E:/pcmscit_FIleupload/Uploads/StartExam/");
                            Request.addProperty("bytes", File_array);
                            // Registering MarshalBase64 lets the byte array go out as base64, and
                            // dotNet switches ksoap2 to .NET-style parameter encoding.
                            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); (new MarshalBase64()).register(envelope); envelope.dotNet = true; envelope.setOutputSoapObject(Request);
                            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://uploads.example/WebServiceMSCIT.asmx");
                            androidHttpTransport.call(SOAP_ACTION_MAIN, envelope);
                            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                            // The service answers with the literal text "true" on success;
                            // anything else is treated as a refused upload.
                            if (response.toString().equals("true")) {
                                // attachPath is a fixed non-empty base plus the upload name, so
                                // the check that follows always passes.
                                if (progressDialog1 != null) { progressDialog1.dismiss();progressDialog1.cancel(); }attachPath = "https://uploads.example/uploads/StartExam/" + Uploadfilename;
                                if(!attachPath.equals("")) {
                                    // The camera is released before the next activity starts
                                    // because the next screen may need the device; finish keeps
                                    // this screen off the back stack.
                                    btn.setEnabled(true); btn.setClickable(true); releaseCameraAndPreview();
                                    Intent intent = new Intent(CameraActivity.this, LanguageSelectActivity.class);
                                    intent.putExtra("flagscreen","Camera"); intent.putExtra("Examcd", Examcd); intent.putExtra("Subjectcd", Subjectcd);
                                    intent.putExtra("Subjectnm", Subjectname); intent.putExtra("Examdatetime", Examdatetime); intent.putExtra("DisplayExamTimeDate", DisplayDateTime);
                                    intent.putExtra("filePath", attachPath);Constants.savePrefs(CameraActivity.this, "Examdatetime", Examdatetime);
                                    startActivity(intent); finish();
                                }
                            } else {
                                if (progressDialog1 != null) { progressDialog1.dismiss();progressDialog1.cancel(); }
                                btn.setEnabled(true); btn.setClickable(true); camera.startPreview(); camera.startFaceDetection();final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CameraActivity.this);
                                alertDialogBuilder.setTitle(""); alertDialogBuilder.setMessage("It seems there is a bad internet connectivity or file size is above allowed limit of 5MB. Please check and upload again.");
                                AlertDialog alertDialog = alertDialogBuilder.create(); alertDialog.show();
                            }
                        } catch (Exception e) {   e.printStackTrace();
                            // the upload itself failed: let the user retry, as for a refused upload
                            if (progressDialog1 != null) { progressDialog1.dismiss();progressDialog1.cancel(); }
                            btn.setEnabled(true); btn.setClickable(true); camera.startPreview(); camera.startFaceDetection(); new AlertDialog.Builder(CameraActivity.this).setMessage("It seems there is a bad internet connectivity or file size is above allowed limit of 5MB. Please check and upload again.").show(); }
                    } catch( Exception e ) {   }
                } else {
                    // Non-success answers only release the UI; the captured file stays on disk and
                    // FilePath keeps its path.
                    progressDialog1.dismiss();
                    btn.setEnabled(true);
                    btn.setClickable(true);
                    // taking the picture stopped the preview; a retry needs it running
                    camera.startPreview(); camera.startFaceDetection();
                }
            }catch (Exception ex)
            {

            }
        }
    }

    /**
     * Copies the content at the uri into the app's files folder, inside newDirName when that is
     * non-empty. For "MahaGP" the target is files/MahaGP/<display name>. Returns null when the
     * query gives no cursor; a copy error is only logged and the path is still returned.
     */
    private File copyFileToInternalStorage(Uri uri, String newDirName) {
        Cursor returnCursor = getApplicationContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        if (returnCursor != null)
        {
            /*
             * Get the column indexes of the data in the Cursor,
             * move to the first row in the Cursor and read the
             * name and size.
             * */
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            // Only the first row is read, so a uri that matches no row makes the following
            // getString calls fail.
            returnCursor.moveToFirst();
            String name = returnCursor.getString(nameIndex);
            String size = Long.toString(returnCursor.getLong(sizeIndex));
            returnCursor.close();
            File output;
            if (!newDirName.equals("")) {
                File dir = new File(getApplicationContext().getFilesDir() + "/" + newDirName);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                output = new File(getApplicationContext().getFilesDir() + "/" + newDirName + "/" + name);
            }
            else {
                output = new File(getApplicationContext().getFilesDir() + "/" + name);
            }
            try {
                InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(uri);
                FileOutputStream outputStream = new FileOutputStream(output);
                int read = 0;
                int bufferSize = 1024;
                final byte[] buffers = new byte[bufferSize];
                while ((read = inputStream.read(buffers)) != -1) {
                    outputStream.write(buffers, 0, read);
                }
                inputStream.close();
                outputStream.close();
            }
            catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
            return output;
        }else{
            return  null;
        }
    }

}
