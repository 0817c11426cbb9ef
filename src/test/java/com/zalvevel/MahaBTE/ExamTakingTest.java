/*
 * Drives a candidate through the exam flow under Robolectric: login, exam list, camera photo with
 * face checks and upload, language choice, instructions, questions and result. Each step checks
 * the screens, the intents they start and what the service recorded. FaceDetector.facesInFrame
 * sets how many faces the detector reports, and AppTestBase puts it back to one after each test.
 * The helpers build on one another: camera() reaches a previewing CameraActivity, languages() adds
 * an accepted photo, and examScreen() picks row 1 (Marathi) and starts the exam.
 */
package com.zalvevel.MahaBTE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.gms.vision.face.FaceDetector;
import com.zalvevel.MahaBTE.Connection.Constants;
import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Installs CameraTakingPhotos for every test in this class; native graphics lets photo() compress
 * real bitmaps into JPEG bytes.
 */
@Config(shadows = ExamTakingTest.CameraTakingPhotos.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamTakingTest extends AppTestBase {

    /**
     * The front camera hands the picture callback the JPEG of what it sees, and stops its preview
     * and face detection, as a device's would.
     */
    @Implements(Camera.class)
    public static class CameraTakingPhotos extends ShadowCamera {
        /**
         * Static because the app obtains the camera itself; capture() sets it before every click.
         */
        static byte[] jpeg;
        /** Another app holds the camera: opening it fails. */
        static boolean busy;
        /**
         * The Camera instance this shadow stands behind, handed to the callback and changed by
         * reflection in takePicture.
         */
        @RealObject
        Camera real;

        @Implementation
        protected static Camera open(int cameraId) {
            // Checked before delegating, so the app's surface callbacks meet the same
            // RuntimeException that opening a held camera raises.
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            stopPreview();
            // Clearing the platform's private flag lets the app start face detection again after
            // the photo without the camera treating it as already running.
            ReflectionHelpers.setField(real, "mFaceDetectionRunning", false);
            // The shutter and raw callbacks are ignored; the picture callback gets the bytes
            // synchronously, inside the button click.
            picture.onPictureTaken(jpeg, real);
        }
    }

    /**
     * Relative to the working directory, so the app's photo files land under
     * target/external-storage.
     */
    private static final Path EXTERNAL_STORAGE = Paths.get("target", "external-storage").toAbsolutePath();

    /**
     * A 640 by 480 frame of one colour at JPEG quality 90; the colour alone decides whether the
     * app accepts the photo.
     */
    private static byte[] photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Logs in, proceeds to the exam that is open now and opens the camera with its preview running. */
    private CameraActivity camera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        // A front camera mounted at 270 degrees, registered before the app asks the system for
        // one.
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        // as on a device, the public folders (Documents) lie in external storage; one folder for
        // every test, since FileProvider keeps the roots it read first
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL_STORAGE);
        MainDashboardActivity dashboard = login("245001", "Exam@245");
        dashboard.findViewById(R.id.iv_one).performClick();
        OnlineExamActivity exams = follow(dashboard, OnlineExamActivity.class);
        ListView list = exams.findViewById(R.id.list_examTimeTable);
        waitFor("timetable", () -> list.getAdapter() != null);
        // getView builds a fresh row with its own listener, so clicking that row's button acts
        // like a tap on row 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_proceed).performClick();
        waitFor("confirmation", () -> alerts().contains("Are you sure you want to Proceed with taking Examination?"));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraActivity camera = follow(exams, CameraActivity.class);
        SurfaceView preview = camera.findViewById(R.id.sview);
        // The surface callbacks don't fire by themselves here, so each registered callback is
        // called with a 480 by 640 surface to start the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), 0, 480, 640);
        }
        return camera;
    }

    private static void capture(CameraActivity camera, int color) {
        // One face is reported first, because with none the capture button stays disabled.
        camera.faceDetectionListener.onFaceDetection(new Camera.Face[]{new Camera.Face()}, CameraActivity.camera);
        CameraTakingPhotos.jpeg = photo(color);
        camera.findViewById(R.id.button1).performClick();
    }

    private static void dismiss(String alert) {
        waitFor(alert, () -> alerts().contains(alert));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal and what follows it before the next step starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LanguageSelectActivity languages() {
        CameraActivity camera = camera();
        // The light grey frame passes the app's photo checks.
        capture(camera, 0xFFC8C8C8);
        return follow(camera, LanguageSelectActivity.class);
    }

    private static void pick(LanguageSelectActivity screen, int row) {
        GridView grid = screen.findViewById(R.id.lanuage_list);
        waitFor("languages", () -> grid.getAdapter() != null);
        grid.getAdapter().getView(row, null, grid).findViewById(R.id.chk_language).performClick();
        screen.findViewById(R.id.id_btnnext).performClick();
    }

    private ExamScreen examScreen() {
        LanguageSelectActivity language = languages();
        // Row 1 is Marathi, so the first question arrives in Marathi.
        pick(language, 1);
        InstructionPage instructions = follow(language, InstructionPage.class);
        instructions.findViewById(R.id.btn_start).performClick();
        ExamScreen exam = follow(instructions, ExamScreen.class);
        // The questions load in the background; the exam has three.
        waitFor("first question", () -> text(exam.findViewById(R.id.rg_options).getRootView(), R.id.txt_questionno).equals("Question 1 of 3"));
        return exam;
    }

    private static View option(ExamScreen exam, int index) {
        return ((android.view.ViewGroup) exam.findViewById(R.id.rg_options)).getChildAt(index);
    }

    @Test
    public void photoIsCheckedUploadedAndPassedOn() throws Exception {
        CameraActivity camera = camera();
        View button = camera.findViewById(R.id.button1);
        // An empty face array disables the button and shows the no-face text.
        camera.faceDetectionListener.onFaceDetection(new Camera.Face[0], CameraActivity.camera);
        assertFalse(button.isEnabled());
        assertEquals(" No Face Detected ", text(button.getRootView(), R.id.id_txtface));
        camera.faceDetectionListener.onFaceDetection(new Camera.Face[]{new Camera.Face()}, CameraActivity.camera);
        assertTrue(button.isEnabled());
        assertEquals(" Face Detected ", text(button.getRootView(), R.id.id_txtface));
        capture(camera, 0xFFC8C8C8);
        Intent next = started(camera);
        assertEquals(LanguageSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Camera", next.getStringExtra("flagscreen"));
        assertEquals("501", next.getStringExtra("Examcd"));
        String filePath = next.getStringExtra("filePath");
        // The file name joins exam 501, registration R245001 and 2, the OPLOG value after the
        // background re-login.
        assertEquals("https://uploads.example/uploads/StartExam/501_R245001_2.jpg", filePath);
        InputStream served = new URL(System.getProperty("mahabte.service") + "/uploads/StartExam/501_R245001_2.jpg").openStream();
        // Comparing the bytes served back with the bytes received proves that the upload stored
        // exactly what was sent.
        assertArrayEquals(service.uploads.get("501_R245001_2.jpg"), served.readAllBytes());
        assertTrue(service.calls.contains("GetCenterAppVersion"));
    }

    @Test
    public void photoRejections() {
        CameraActivity camera = camera();
        View button = camera.findViewById(R.id.button1);
        // The dark frame is refused with a message that has no full stop; the zero-face message
        // below has one, so each dismiss matches only its own check.
        capture(camera, 0xFF101010);
        dismiss("Your face is not clearly visible in the camera. Please try again");
        assertTrue(button.isEnabled());

        FaceDetector.facesInFrame = 0;
        capture(camera, 0xFFC8C8C8);
        dismiss("Your face is not clearly visible in the camera. Please try again.");
        FaceDetector.facesInFrame = 2;
        capture(camera, 0xFFC8C8C8);
        dismiss("Multiple faces detected by camera which is not allowed. Please try again.");

        FaceDetector.facesInFrame = 1;
        // A 100-byte limit makes the service refuse the photo, which brings up the connectivity or
        // 5MB alert.
        service.uploadLimit = 100;
        capture(camera, 0xFFC8C8C8);
        waitFor("refused upload", () -> alerts().contains("It seems there is a bad internet connectivity or file size is above allowed limit of 5MB. Please check and upload again."));
        assertTrue(button.isEnabled());
        assertTrue(shadowOf(CameraActivity.camera).isPreviewing());
        // After a refused upload the button and the preview come back and nothing is stored, so
        // the user can try again.
        assertTrue(service.uploads.isEmpty());
    }

    @Test
    public void cameraIsFreedAndFailuresLetTheUserRetry() {
        CameraActivity activity = camera();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.sview)).getHolder();
        View button = activity.findViewById(R.id.button1);
        // the app goes to the background: its camera is freed for others
        Camera first = CameraActivity.camera;
        // Called directly, as the system does when the app leaves the screen.
        activity.surfaceDestroyed(holder);
        assertTrue(shadowOf(first).isReleased());
        // back in front while another app holds the camera: no preview, and no crash
        CameraTakingPhotos.busy = true;
        try {
            activity.surfaceCreated(holder);
            activity.surfaceChanged(holder, 0, 480, 640);
        } finally {
            CameraTakingPhotos.busy = false;
        }
        // The second attempt opens a new camera, so CameraActivity.camera now points to another
        // instance.
        activity.surfaceCreated(holder);
        activity.surfaceChanged(holder, 0, 480, 640);
        assertTrue(shadowOf(CameraActivity.camera).isPreviewing());

        // the version check can't reach the service
        String up = System.getProperty("mahabte.service");
        unreachable();
        capture(activity, 0xFFC8C8C8);
        waitFor("unlocked", button::isEnabled);
        // The latest dialog is the progress dialog, which has to be closed once the check fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(CameraActivity.camera).isPreviewing());

        // the version check answers, then the upload can't reach the service
        System.setProperty("mahabte.service", up);
        // The paused executor holds the version-check task until runAll, so the check reaches the
        // service. The upload it leads to starts only when waitFor idles the main looper, by which
        // time unreachable() has moved the address.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            capture(activity, 0xFFC8C8C8);
            background.runAll();
        } finally {
            // Null puts AsyncTask back on its usual executor, so the upload runs on a real thread.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        unreachable();
        waitFor("failed upload", () -> alerts().contains("It seems there is a bad internet connectivity or file size is above allowed limit of 5MB. Please check and upload again."));
        assertTrue(button.isEnabled());
        assertTrue(shadowOf(CameraActivity.camera).isPreviewing());
        assertTrue(service.uploads.isEmpty());
    }

    @Test
    public void languageChoiceOpensInstructions() {
        LanguageSelectActivity language = languages();
        GridView grid = language.findViewById(R.id.lanuage_list);
        waitFor("languages", () -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Marathi", text(grid.getAdapter().getView(1, null, grid), R.id.txt_lang));
        language.findViewById(R.id.id_btnnext).performClick();
        // Next with nothing chosen only shows a toast and starts no screen.
        assertEquals("Please Select the Language.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pick(language, 1);
        Intent next = started(language);
        assertEquals(InstructionPage.class.getName(), next.getComponent().getClassName());
        // Picking row 1 passes language code 2 on to the instructions.
        assertEquals("2", next.getStringExtra("Language"));
        assertEquals("Operating System", next.getStringExtra("Subjectnm"));
        // Only the file name is fixed; the folder in front of it comes from external storage.
        assertTrue(next.getStringExtra("filePath").endsWith("/501_R245001_2.jpg"));
    }

    @Test
    public void instructionsThenStartStoresLanguage() throws Exception {
        LanguageSelectActivity language = languages();
        pick(language, 1);
        InstructionPage instructions = follow(language, InstructionPage.class);
        ListView list = instructions.findViewById(R.id.lv_instructions);
        waitFor("instructions", () -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // The instructions come in the chosen language; row 1 is the second of four.
        assertEquals("प्रत्येक प्रश्नाचा एकच पर्याय बरोबर आहे.", text(list.getAdapter().getView(1, null, list), R.id.txt_instruction));
        assertEquals("22516-Operating System", text(list.getRootView(), R.id.txt_subject));
        instructions.findViewById(R.id.btn_start).performClick();
        Intent next = started(instructions);
        assertEquals(ExamScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("Examcd"));
        // Pressing start stores the chosen language on the service before the exam opens.
        assertEquals("2", service.record("R245001", "501").getString("language"));
    }

    @Test
    public void questionsAnswersAndLanguageChange() throws Exception {
        ExamScreen exam = examScreen();
        View screen = exam.findViewById(R.id.rg_options).getRootView();
        assertEquals("यापैकी कोणती ऑपरेटिंग सिस्टम आहे?", text(screen, R.id.txt_question));
        option(exam, 1).performClick();
        exam.findViewById(R.id.btn_next).performClick();
        assertEquals("Question 2 of 3", text(screen, R.id.txt_questionno));
        option(exam, 0).performClick();
        // Going back to question 1 restores its earlier choice, option 1.
        exam.findViewById(R.id.btn_previous).performClick();
        assertTrue(((android.widget.RadioButton) option(exam, 1)).isChecked());
        waitFor("answers saved", () -> service.record("R245001", "501").optJSONObject("answers").length() == 2);
        // Option 0 on question 2 is stored as Q2A and option 2 below as Q1C: question id plus
        // letter.
        assertEquals("Q2A", service.record("R245001", "501").getJSONObject("answers").getString("Q2"));
        option(exam, 2).performClick();
        // Choosing again on question 1 replaces the stored answer rather than adding a second one.
        waitFor("answer replaced", () -> "Q1C".equals(service.record("R245001", "501").optJSONObject("answers").optString("Q1")));

        exam.findViewById(R.id.btn_language).performClick();
        LanguageSelectActivity language = follow(exam, LanguageSelectActivity.class);
        pick(language, 0);
        ExamScreen english = follow(language, ExamScreen.class);
        View englishScreen = english.findViewById(R.id.rg_options).getRootView();
        waitFor("questions in English", () -> text(englishScreen, R.id.txt_question).equals("Which of these is an operating system?"));
        // After switching to English the answers remain: option 2 on question 1 and option 0 on
        // question 2.
        assertTrue(((android.widget.RadioButton) option(english, 2)).isChecked());
        english.findViewById(R.id.btn_next).performClick();
        assertTrue(((android.widget.RadioButton) option(english, 0)).isChecked());
    }

    @Test
    public void endExamShowsResult() throws Exception {
        ExamScreen exam = examScreen();
        option(exam, 1).performClick();
        exam.findViewById(R.id.btn_next).performClick();
        option(exam, 0).performClick();
        exam.findViewById(R.id.btn_endexam).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExamResult result = follow(exam, ExamResult.class);
        // Confirming the end alert records status 3 for the exam on the service.
        assertEquals("3", service.record("R245001", "501").getString("status"));
        View screen = result.findViewById(R.id.btn_exit).getRootView();
        waitFor("result", () -> text(screen, R.id.txtname).equals("Asha Patil"));
        assertEquals("1", text(screen, R.id.txt_obtainmarks));
        // Two answers give 1 mark out of a total of 4.
        assertEquals("Out of 4", text(screen, R.id.id_total_marks));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_result).getVisibility());

        String oplog = Constants.loadPrefs(result, "OPLOG");
        result.findViewById(R.id.btn_exit).performClick();
        MainDashboardActivity dashboard = follow(result, MainDashboardActivity.class);
        // The dashboard logs in again in the background, so the test waits for OPLOG to change
        // before using it.
        waitFor("background re-login", () -> !Constants.loadPrefs(dashboard, "OPLOG").equals(oplog));
        dashboard.findViewById(R.id.iv_one).performClick();
        OnlineExamActivity exams = follow(dashboard, OnlineExamActivity.class);
        ListView list = exams.findViewById(R.id.list_examTimeTable);
        waitFor("timetable", () -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_proceed).performClick();
        // Proceeding again with the ended exam only toasts.
        waitFor("already given", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Exam is already Given."));

        Intent mock = new Intent(exams, ExamResult.class).putExtra("Registrationno", "R245001").putExtra("Examcd", "510");
        ExamResult mockResult = org.robolectric.Robolectric.buildActivity(ExamResult.class, mock).setup().get();
        View mockScreen = mockResult.findViewById(R.id.btn_exit).getRootView();
        waitFor("mock result", () -> text(mockScreen, R.id.txt_mockresult).equals("Your Exam is completed Successfully "));
        // For exam 510 the result screen shows just the completion text and hides the marks block.
        assertEquals(View.GONE, mockScreen.findViewById(R.id.id_result).getVisibility());

        // no result for an exam not taken: the service's message is shown
        Intent none = new Intent(exams, ExamResult.class).putExtra("Registrationno", "R245001").putExtra("Examcd", "502");
        org.robolectric.Robolectric.buildActivity(ExamResult.class, none).setup();
        // For exam 502, which was never taken, the screen shows the service's own message as a
        // toast.
        waitFor("no result", () -> "No Data Found.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
