/*
 * Builds the dialog view from a Builder. The constructor inflates the root layout, finds the
 * title, content, input, list and button views, and fills them from the builder, hiding every text
 * view whose text is null. The list is set up only when builder.items is set, and the input only
 * when builder.inputCallback is set. Button clicks go to the builder's callbacks, item picks come
 * back through onItemSelected, and onShow enables the positive button according to the input's
 * length; Builder.show constructs and shows in one step.
 */
package ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.R;
import com.afollestad.materialdialogs.internal.MDRootLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.actions.InputActions;

/**
 * Dialog with an optional title, text, input, item list and positive/negative buttons.
 */
public class MaterialDialog extends BaseDialog implements View.OnClickListener, DialogListAdapter.ItemListener {

    /**
     * Kept after construction so that onClick, onShow and onItemSelected read the callbacks and
     * flags when they run; changing the texts afterwards does not update the views.
     */
    public final Builder builder;
    public SelectionMode selectionMode = SelectionMode.REGULAR;
    public List<Integer> selectedIndices = new ArrayList<>();
    public TextView title;
    public TextView content;
    public EditText input;
    public RecyclerView view;
    public TextView positiveButton;
    public TextView negativeButton;

    public MaterialDialog(Builder builder) {
        super(builder.context, R.style.MD_Dialog);
        this.builder = builder;
        // Inflated without a parent, then installed as the dialog's whole content view.
        rootLayout = (MDRootLayout) LayoutInflater.from(getContext()).inflate(R.layout.md_dialog, null);
        attachShowListener();
        setContentViewDirect(rootLayout);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        // These lookups need setContentViewDirect to have run first, otherwise the views are not
        // yet in the window.
        title = (TextView) findViewById(R.id.md_dialogTitle);
        content = (TextView) findViewById(R.id.md_content);
        input = (EditText) findViewById(R.id.md_input);
        view = (RecyclerView) findViewById(R.id.md_contentRecyclerView);
        positiveButton = (TextView) findViewById(R.id.md_buttonDefaultPositive);
        negativeButton = (TextView) findViewById(R.id.md_buttonDefaultNegative);

        setText(title, builder.title);
        setText(content, builder.content);
        setText(positiveButton, builder.positiveText);
        setText(negativeButton, builder.negativeText);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // With items, a layout manager supplied by the caller is kept; otherwise a vertical
        // LinearLayoutManager is created and stored back in the builder.
        if (builder.items != null) {
            if (builder.layoutManager == null)
                builder.layoutManager = new LinearLayoutManager(getContext());
            view.setLayoutManager(builder.layoutManager);
            DialogListAdapter adapter = new DialogListAdapter(this, R.layout.md_listitem);
            adapter.itemListener = this;
            view.setAdapter(adapter);
            view.setVisibility(View.VISIBLE);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new SelectionScrollListener(this));
        }

        // The input is shown and watched only when a callback exists to receive its text.
        if (builder.inputCallback != null) {
            input.setVisibility(View.VISIBLE);
            input.addTextChangedListener(new InputTextWatcher(this));
        }
    }

    /**
     * Null text hides the view with GONE, so it takes no space; any other text, even an empty one,
     * shows it.
     */
    private static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * A null font keeps the view's current typeface.
     */
    public final void applyFont(TextView target, Typeface font) {
        if (font != null)
            target.setTypeface(font);
    }

    /**
     * Any value other than POSITIVE, null included, returns the negative button.
     */
    public final View getActionButton(DialogAction which) {
        return which == DialogAction.POSITIVE ? positiveButton : negativeButton;
    }

    // the input's underline shows whether its text may be sent
    public void updateInputState(int length, boolean emptyDisabled) {
        // The tint is the faded disabled colour when emptyDisabled is true, else
        // builder.widgetColor.
        input.setBackgroundTintList(ColorStateList.valueOf(emptyDisabled ? DialogUtils.getDisabledColor(getContext()) : builder.widgetColor));
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The input state is set as the dialog appears; e.g. an empty field (length 0) with
        // inputAllowEmpty false gives emptyDisabled true, so the positive button starts disabled
        // and the underline grey.
        if (input.getVisibility() == View.VISIBLE) {
            int length = input.getText().length();
            boolean emptyDisabled = !builder.inputAllowEmpty && length == 0;
            positiveButton.setEnabled(!emptyDisabled);
            updateInputState(length, emptyDisabled);
            input.requestFocus();
        }
        // A show listener set by the caller runs after the dialog's own setup.
        if (showListener != null)
            showListener.onShow(dialog);
    }

    @Override
    public void onClick(View v) {
        // The positive button reports POSITIVE; any other clicked view is treated as the negative
        // button.
        if (v == positiveButton) {
            if (builder.inputCallback != null && !builder.alwaysCallInputCallback)
                builder.inputCallback.onInput(this, input.getText());
            if (builder.positiveCallback != null)
                builder.positiveCallback.onClick(this, DialogAction.POSITIVE);
        } else if (builder.negativeCallback != null) {
            builder.negativeCallback.onClick(this, DialogAction.NEGATIVE);
        }
    }

    public boolean onItemSelected(MaterialDialog dialog, View itemView, int position, CharSequence text, boolean longPress) {
        // A disabled row is ignored and reports the event as not handled.
        if (!itemView.isEnabled())
            return false;
        // A long press counts as handled only when listLongCallback exists and returns true, and
        // it never closes the dialog.
        if (longPress)
            return builder.listLongCallback != null
                    && builder.listLongCallback.onLongSelection(dialog, itemView, position, text);
        // the list closes on a pick; the pick stays in builder.selectedIndex
        builder.selectedIndex = position;
        dismiss();
        return true;
    }

    public enum SelectionMode {
        REGULAR,
        SINGLE,
        MULTI
    }

    /**
     * Receives the dialog and which of its two buttons was pressed.
     */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Returning true marks the long press as handled.
     */
    public interface ListLongCallback {
        boolean onLongSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    /**
     * Collects the dialog's settings. show() builds the dialog from them, so every field must be
     * set before that call.
     */
    public static class Builder {

        public final Context context;
        public CharSequence title;
        public CharSequence content;
        public CharSequence positiveText;
        public CharSequence negativeText;
        // positive and negative button callbacks
        public SingleButtonCallback positiveCallback;
        public SingleButtonCallback negativeCallback;
        public boolean canceledOnTouchOutside;

        public ArrayList<CharSequence> items;
        /**
         * -1 means no item has been picked; onItemSelected writes the picked position here.
         */
        public int selectedIndex = -1;
        public Integer[] disabledIndices;
        public int[] itemIds;
        public GravityMode itemsGravity = GravityMode.START;
        public int listSelector;
        public int itemColor;
        public int widgetColor;
        public ColorStateList choiceWidgetColor;
        public Typeface regularFont;
        public ListLongCallback listLongCallback;
        public RecyclerView.LayoutManager layoutManager;

        public InputActions.TextCallback inputCallback;
        public boolean inputAllowEmpty;
        public boolean alwaysCallInputCallback;

        /**
         * Item and widget colours default to the theme's primary text and accent colours, resolved
         * from this context when the builder is made.
         */
        public Builder(Context context) {
            this.context = context;
            this.itemColor = DialogUtils.resolveColor(context, android.R.attr.textColorPrimary);
            this.widgetColor = DialogUtils.resolveColor(context, android.R.attr.colorAccent);
        }

        /**
         * Each text setter loads a string resource through the builder's context and returns the
         * builder, so calls can be chained.
         */
        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder positiveText(int positiveRes) {
            positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            negativeText = context.getText(negativeRes);
            return this;
        }

        /**
         * Constructs and shows the dialog at once and returns the dialog already showing.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
