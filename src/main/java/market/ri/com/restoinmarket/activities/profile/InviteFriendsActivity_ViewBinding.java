/*
 * Connects InviteFriendsActivity's five view fields and two click handlers to a view tree, and
 * undoes this on unbind. The one-argument constructor roots the lookups at the window's decor
 * view. The two-argument constructor fills shareCode, deliveryCredit, backImage, ownReceiveText
 * and friendReceiveTag. It then gives the back icon and the share label debounced listeners that
 * call goBack and share. unbind may run once: it clears target first, then nulls the fields and
 * detaches both listeners.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
    private InviteFriendsActivity target;

    /**
     * Kept so that unbind can detach the goBack listener.
     */
    private View view2131230816;

    /**
     * Kept so that unbind can detach the share listener.
     */
    private View view2131231277;

    @UiThread
    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteFriendsActivity_ViewBinding(final InviteFriendsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is of another type, naming the field
        // in the message.
        target.shareCode = Utils.findRequiredViewAsType(source, R.id.share_code, "field 'shareCode'", TextView.class);
        target.deliveryCredit = Utils.findRequiredViewAsType(source, R.id.delivery_credit, "field 'deliveryCredit'", TextView.class);
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
        target.ownReceiveText = Utils.findRequiredViewAsType(source, R.id.own_receive_text, "field 'ownReceiveText'", TextView.class);
        target.friendReceiveTag = Utils.findRequiredViewAsType(source, R.id.friend_receive_tag, "field 'friendReceiveTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
        view2131230816 = view;
        // The debounced listener lets one click through per frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        // share_tag only gets a click handler, and no field of the activity holds that view.
        view = Utils.findRequiredView(source, R.id.share_tag, "method 'share'");
        view2131231277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteFriendsActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareCode = null;
        target.deliveryCredit = null;
        target.backImage = null;
        target.ownReceiveText = null;
        target.friendReceiveTag = null;

        // The listeners capture target, so removing them ends the views' hold on the activity.
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
        view2131231277.setOnClickListener(null);
        view2131231277 = null;
    }
}
