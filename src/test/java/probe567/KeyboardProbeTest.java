package probe567;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class KeyboardProbeTest {
    @Test
    public void probe() {
        PanelHost host = new PanelHost();
        host.listen();
        TextInputDialog dialog = new TextInputDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View layout = dialog.findViewById(R.id.text_layout);
        System.out.println("PROBE screen=" + ScreenUtils.getScreenHeight() + " layout=" + layout.getHeight() + " events=" + host.events);
        layout.getLayoutParams().height = ScreenUtils.getScreenHeight() - 300;
        layout.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("PROBE2 layout=" + layout.getHeight() + " events=" + host.events);
        layout.getLayoutParams().height = ScreenUtils.getScreenHeight();
        layout.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("PROBE3 layout=" + layout.getHeight() + " events=" + host.events + " showing=" + dialog.isShowing());
    }
}
