/* Stand-in for the camera of the ZXing capture screen (Activity.CustomCaptureActivity): the text of
 * the code held in front of it. The host has no camera, so a test puts the text here with show();
 * null means nothing is in front of the camera and the capture screen waits as usual. */
package standin.device;

public final class ScanSource {
    private static String text;

    private ScanSource() {
    }

    /** holds a code with this text in front of the camera */
    public static synchronized void show(String code) {
        text = code;
    }

    /** the code in front of the camera, read once; null when there is none */
    public static synchronized String take() {
        String t = text;
        text = null;
        return t;
    }
}
