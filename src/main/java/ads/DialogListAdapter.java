/*
 * Binds the dialog builder's item list to RecyclerView rows, each inflated from a single layout
 * with a title and a check control. Each row is styled from builder settings: a selector
 * background, a disabled state from disabledIndices, a checkbox or radio state chosen by the
 * dialog's selection mode, text colour and font, and a gravity that may swap the control and the
 * title. Clicks and long clicks go through itemListener, cast to MaterialDialog, to onItemSelected
 * with the position and item text.
 */
package ads;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.R;

public class DialogListAdapter extends RecyclerView.Adapter {

    public final MaterialDialog dialog;
    public final int layoutResId;
    /**
     * Copied once in the constructor, so later changes to builder.itemsGravity do not affect this
     * adapter.
     */
    public final GravityMode gravity;
    public ItemListener itemListener;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final boolean isRtl() {
        return dialog.builder.context
                .getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public DialogListAdapter(MaterialDialog dialog, int layoutResId) {
        this.dialog = dialog;
        this.layoutResId = layoutResId;
        this.gravity = dialog.builder.itemsGravity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        Drawable selector;
        // A non-zero listSelector resource id wins. Otherwise the md_list_selector attribute is
        // resolved from the builder context, then from the dialog's own context if the first
        // lookup returns null.
        if (dialog.builder.listSelector != 0) {
            selector = ResourcesCompat.getDrawable(dialog.builder.context.getResources(), dialog.builder.listSelector, null);
        } else {
            selector = DialogUtils.resolveDrawable(dialog.builder.context, R.attr.md_list_selector);
            if (selector == null)
                selector = DialogUtils.resolveDrawable(dialog.getContext(), R.attr.md_list_selector);
        }
        view.setBackground(selector);
        return new DialogListAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DialogListAdapter.ViewHolder holder = (DialogListAdapter.ViewHolder) viewHolder;
        final View itemView = holder.itemView;

        boolean isDisabled = false;
        // A linear scan of disabledIndices; a null list means no row is disabled.
        if (dialog.builder.disabledIndices != null) {
            for (Integer i : dialog.builder.disabledIndices) {
                if (i.equals(position)) {
                    isDisabled = true;
                    break;
                }
            }
        }

        int primaryTextColor = dialog.builder.itemColor;

        // A disabled row keeps the item colour but passes it through adjustAlpha with 0.4.
        if (isDisabled)
            primaryTextColor = DialogUtils.adjustAlpha(primaryTextColor, 0.4f);

        holder.itemView.setEnabled(!isDisabled);
        // Only MULTI and SINGLE touch checkControl. The casts assume md_control is a CheckBox in
        // MULTI mode and a RadioButton in SINGLE mode.
        switch (dialog.selectionMode) {
            case MULTI:
                final CheckBox checkBox =
                        (CheckBox) holder.checkControl;
                // The checked state in multi mode comes from the dialog's selectedIndices, not
                // from the builder.
                boolean selectedBox = dialog.selectedIndices.contains(position);
                if (dialog.builder.choiceWidgetColor != null)
                    DialogUtils.setTint(checkBox, dialog.builder.choiceWidgetColor);
                else
                    DialogUtils.setTint(checkBox, dialog.builder.widgetColor);
                checkBox.setChecked(selectedBox);
                checkBox.setEnabled(!isDisabled);
                break;
            case SINGLE:
                final RadioButton radioButton =
                        (RadioButton) holder.checkControl;
                // Single mode compares against one builder index, so at most one row shows as
                // checked.
                boolean selectedRadio = dialog.builder.selectedIndex == position;
                if (dialog.builder.choiceWidgetColor != null) {
                    DialogUtils.setTint(radioButton, dialog.builder.choiceWidgetColor);
                } else {
                    int widgetColor = dialog.builder.widgetColor;
                    int disabledColor = DialogUtils.getDisabledColor(radioButton.getContext());
                    // Without choiceWidgetColor, a four-state tint is built. Enabled and unchecked
                    // uses the theme's colorControlNormal, enabled and checked uses widgetColor,
                    // and both disabled states use the disabled colour.
                    DialogUtils.setTint(radioButton, new ColorStateList(
                            new int[][]{
                                    {android.R.attr.state_enabled, -android.R.attr.state_checked},
                                    {android.R.attr.state_enabled, android.R.attr.state_checked},
                                    {-android.R.attr.state_enabled, -android.R.attr.state_checked},
                                    {-android.R.attr.state_enabled, android.R.attr.state_checked}},
                            new int[]{
                                    DialogUtils.resolveColor(radioButton.getContext(), R.attr.colorControlNormal),
                                    widgetColor, disabledColor, disabledColor}));
                }
                radioButton.setChecked(selectedRadio);
                radioButton.setEnabled(!isDisabled);
                break;
        }

        // Binding happens only when getItemCount is non-zero, which means items is non-null here.
        holder.titleView.setText(dialog.builder.items.get(position));
        holder.titleView.setTextColor(primaryTextColor);
        dialog.applyFont(holder.titleView, dialog.builder.regularFont);

        final ViewGroup vg = ((ViewGroup) itemView);
        ((LinearLayout) vg).setGravity(gravity.getGravityInt() | Gravity.CENTER_VERTICAL);

        // Only two-child rows are reordered. With END gravity in LTR and the control first, the
        // control moves after the title. With START gravity in RTL and the control second, it
        // moves before the title. Swapping the title's left and right padding keeps its inner
        // spacing on the side next to the control. The instanceof checks stop a recycled row that
        // was already reordered from being swapped back.
        if (vg.getChildCount() == 2) {
            TextView titleFrame;
            CompoundButton compoundButton;
            if (gravity == GravityMode.END && !isRtl() && vg.getChildAt(0) instanceof CompoundButton) {
                compoundButton = (CompoundButton) vg.getChildAt(0);
                vg.removeView(compoundButton);
                // After the first removeView, the title has shifted to index 0.
                titleFrame = (TextView) vg.getChildAt(0);
                vg.removeView(titleFrame);
                titleFrame.setPadding(titleFrame.getPaddingRight(), titleFrame.getPaddingTop(),
                        titleFrame.getPaddingLeft(), titleFrame.getPaddingBottom());
                vg.addView(titleFrame);
                vg.addView(compoundButton);
            } else if (gravity == GravityMode.START && isRtl() && vg.getChildAt(1) instanceof CompoundButton) {
                compoundButton = (CompoundButton) vg.getChildAt(1);
                vg.removeView(compoundButton);
                titleFrame = (TextView) vg.getChildAt(0);
                vg.removeView(titleFrame);
                titleFrame.setPadding(titleFrame.getPaddingRight(), titleFrame.getPaddingTop(),
                        titleFrame.getPaddingLeft(), titleFrame.getPaddingBottom());
                vg.addView(compoundButton);
                vg.addView(titleFrame);
            }
        }

        // A position beyond the end of itemIds gets the id -1.
        if (dialog.builder.itemIds != null) {
            itemView.setId(position < dialog.builder.itemIds.length ?
                    dialog.builder.itemIds[position] : -1);
        }

        // Clears the compound button's own background so that only the row's selector shows
        // feedback.
        if (vg.getChildCount() == 2) {
            if (vg.getChildAt(0) instanceof CompoundButton) {
                vg.getChildAt(0).setBackground(null);
            } else if (vg.getChildAt(1) instanceof CompoundButton) {
                vg.getChildAt(1).setBackground(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null item list yields zero rows.
        return dialog.builder.items == null ? 0 : dialog.builder.items.size();
    }

    /**
     * Caches the title and control views once per inflated row. The long-click listener is
     * registered only when the builder has listLongCallback, so onLongClick otherwise never fires.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public final TextView titleView;
        public final CompoundButton checkControl;
        public final DialogListAdapter adapter;

        public ViewHolder(View itemView, DialogListAdapter adapter) {
            super(itemView);
            titleView = itemView.findViewById(R.id.md_title);
            checkControl = itemView.findViewById(R.id.md_control);
            this.adapter = adapter;

            itemView.setOnClickListener(this);
            if (adapter.dialog.builder.listLongCallback != null)
                itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder no longer maps to an adapter row, so the click is
            // ignored. The text stays null if the position falls outside items.
            if (adapter.itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                CharSequence text = null;
                if (adapter.dialog.builder.items != null &&
                        getAdapterPosition() < adapter.dialog.builder.items.size())
                    text = adapter.dialog.builder.items.get(getAdapterPosition());
                ((MaterialDialog) adapter.itemListener).onItemSelected(adapter.dialog, v,
                        this.getAdapterPosition(), text, false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (adapter.itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                CharSequence text = null;
                if (adapter.dialog.builder.items != null &&
                        getAdapterPosition() < adapter.dialog.builder.items.size())
                    text = adapter.dialog.builder.items.get(getAdapterPosition());
                // The boolean from onItemSelected becomes the long-click consumed flag; without a
                // listener the event is not consumed.
                return ((MaterialDialog) adapter.itemListener).onItemSelected(adapter.dialog, v, this.getAdapterPosition(), text, true);
            }
            return false;
        }
    }

    /**
     * The interface declares no methods; both click handlers cast it to MaterialDialog, so any
     * other implementation throws ClassCastException on click.
     */
    public interface ItemListener {
    }

}
