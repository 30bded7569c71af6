/*
 * A base dialog that sends view lookups to a root layout field and blocks the inherited
 * setContentView overloads, so content can only be set through setContentViewDirect.
 * setOnShowListener only stores the listener in showListener. attachShowListener registers the
 * dialog itself with the platform as its show listener.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.internal.MDRootLayout;

import app.util.StringHelper;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnShowListener {

    public MDRootLayout rootLayout;
    public DialogInterface.OnShowListener showListener;

    public BaseDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * The listener passed to setOnShowListener never reaches the framework. Only this call
     * registers a listener, and it registers the dialog itself.
     */
    public final void attachShowListener() {
        super.setOnShowListener(this);
    }

    // Calls the actual Dialog#setContentView(View)
    public final void setContentViewDirect(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public View findViewById(int id) {
        // Every lookup goes through rootLayout, so rootLayout must be assigned before the first
        // call, or this throws NullPointerException.
        return rootLayout.findViewById(id);
    }

    @Override
    @Deprecated
    public void setContentView(int layoutResID) throws IllegalAccessError {
        // All three overloads throw, which forces callers onto setContentViewDirect.
        throw new IllegalAccessError(StringHelper.resolve(""));
    }

    @Override
    @Deprecated
    public void setContentView(View view) throws IllegalAccessError {
        throw new IllegalAccessError(StringHelper.resolve(""));
    }

    @Override
    @Deprecated
    public void setContentView(View view, ViewGroup.LayoutParams params) throws IllegalAccessError {
        throw new IllegalAccessError(StringHelper.resolve(""));
    }

    @Override
    public final void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }
}
