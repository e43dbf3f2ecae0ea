package market.ri.com.restoinmarket.customviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Blurs the activity behind a dialog: a downscaled snapshot of its window, stretched back over
 * it, covers the screen until the dialog is dismissed.
 */
public class BlurDialogEngine {

    private final Activity activity;
    private int blurRadius = 4;
    private boolean useRenderScript;
    private ImageView blurredView;

    public BlurDialogEngine(Activity activity) {
        this.activity = activity;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    /**
     * With RenderScript the snapshot is also blurred with the radius; otherwise only the
     * downscaling (by four times the radius) blurs it.
     */
    public void setUseRenderScript(boolean useRenderScript) {
        this.useRenderScript = useRenderScript;
    }

    /**
     * Lays the blurred snapshot over the window, or lays a new one when the instance was
     * retained. Nothing happens while the window has no size yet.
     */
    public void onResume(boolean retainedInstance) {
        if (blurredView != null && !retainedInstance) {
            return;
        }
        onDismiss();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        float scale = 1f / Math.max(2, blurRadius * 4);
        Bitmap snapshot = Bitmap.createBitmap(Math.max(1, (int) (decor.getWidth() * scale)),
                Math.max(1, (int) (decor.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.scale(scale, scale);
        decor.draw(canvas);
        if (useRenderScript) {
            RenderScript renderScript = RenderScript.create(activity);
            Allocation input = Allocation.createFromBitmap(renderScript, snapshot);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setRadius(Math.max(1, Math.min(25, blurRadius)));
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(snapshot);
            renderScript.destroy();
        }
        // The bitmap drawable filters when stretched, which smooths the small snapshot.
        blurredView = new ImageView(activity);
        blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredView.setImageBitmap(snapshot);
        decor.addView(blurredView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the blurred snapshot, if any.
     */
    public void onDismiss() {
        if (blurredView != null) {
            ((ViewGroup) blurredView.getParent()).removeView(blurredView);
            blurredView = null;
        }
    }
}
