package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torch.camera.CameraManager;
import com.xiaomi.miclick.core.action.CallAction;
import com.xiaomi.miclick.core.action.TorchAction;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashlightSafeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void torchPressOpensTheTorchAndScreenOffClosesIt() {
        new TorchAction(app).execute(null);
        Intent proxy = shadowOf(app).getNextStartedActivity();
        Intent target = proxy.getParcelableExtra("target");
        assertEquals(FlashlightSafeActivity.class.getName(), target.getComponent().getClassName());
        ActivityController<FlashlightSafeActivity> torch = Robolectric.buildActivity(FlashlightSafeActivity.class, target);
        Camera camera = openTorch(torch);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(torch.get().isFinishing());
        torch.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void secondLaunchOrCloseButtonClosesTheTorch() {
        ActivityController<FlashlightSafeActivity> torch = Robolectric.buildActivity(FlashlightSafeActivity.class);
        Camera camera = openTorch(torch);
        torch.newIntent(new Intent(app, FlashlightSafeActivity.class));
        assertTrue(torch.get().isFinishing());
        torch.pause();
        assertTrue(shadowOf(camera).isReleased());

        torch = Robolectric.buildActivity(FlashlightSafeActivity.class);
        camera = openTorch(torch);
        torch.get().findViewById(R.id.close_flashlight).performClick();
        assertTrue(torch.get().isFinishing());
        torch.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void torchThroughTheProxyACallLeftOpenIsTheVisibleCall() {
        CallAction call = new CallAction(app);
        call.setParams(new String[] {"10086"});
        call.execute(null);
        ActivityController<ActivityProxy> proxy = Robolectric.buildActivity(ActivityProxy.class,
                shadowOf(app).getNextStartedActivity()).setup();
        TorchAction torch = new TorchAction(app);
        torch.execute(null);
        proxy.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(torch.isVisible()); // so the next press turns the torch off
    }

    /** Starts the torch screen, hands it its preview surface as Android does, and returns its camera. */
    private static Camera openTorch(ActivityController<FlashlightSafeActivity> torch) {
        SurfaceView preview = torch.setup().get().findViewById(R.id.preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
    }
}
