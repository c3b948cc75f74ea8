/*
 * The start command (README): launches the app under Robolectric with the stub server on loopback,
 * starts the manifest's MAIN/LAUNCHER activity, follows each screen it opens on to the main screen
 * and writes a PNG of each under target/screens/. Run: mvn -B test -Dtest=StartApp
 */
package stubserver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Intent next = launch.setComponent(new ComponentName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name));
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int step = 1; next != null && step <= 8; step++) {
            Activity activity = Robolectric.buildActivity(resolve(next), next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            String name = step + "-" + activity.getClass().getSimpleName();
            snapshot(activity, new File(dir, name + ".png"));
            System.out.println("screen: " + name);
            if (activity.getClass().getName().equals("com.cyveto.fengmi.MainActivity")) {
                break;
            }
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // A pager screen that waits for the person: press its last control that is shown.
                View button = activity.findViewById(activity.getResources().getIdentifier("next_button", "id", activity.getPackageName()));
                if (button != null) {
                    button.performClick();
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return (Class<? extends Activity>) Class.forName(component.getClassName());
    }

    private static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
