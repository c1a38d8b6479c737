/*
 * Lists a fixed set of image effects as icon-and-label cells in a RecyclerView and hands the
 * chosen GPUImage filter to an EffectClickListener. Cell 0 is a pass-through filter that draws the
 * input unchanged, and each later cell N builds its filter from mArrFilters[N - 1] through
 * GPUImageFilterTools. The selected position is kept in mPos, and after each tap every cell is
 * rebound so that only the selected one shows the highlighted border.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.photofonttexteditor.artlab.R;
import com.telrania.photofonttexteditor.artlab.listeners.EffectClickListener;
import com.telrania.photofonttexteditor.artlab.utils.GPUImageFilterTools;
import com.telrania.photofonttexteditor.artlab.utils.GPUImageFilterTools.FilterType;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the most recently built filter; it starts as the same pass-through filter that cell 0
     * produces.
     */
    private GPUImageFilter mFilter;
    /**
     * One icon per cell, 25 in all, with index 0 as the no-effect cell; its length sets
     * getItemCount.
     */
    private int[] mArrFilterIcons = new int[]{R.drawable.btn_noeffect, R.drawable.img_effect_01, R.drawable.img_effect_02,
            R.drawable.img_effect_03, R.drawable.img_effect_04, R.drawable.img_effect_05, R.drawable.img_effect_06,
            R.drawable.img_effect_07, R.drawable.img_effect_08, R.drawable.img_effect_09, R.drawable.img_effect_10,
            R.drawable.img_effect_11, R.drawable.img_effect_12, R.drawable.img_effect_13, R.drawable.img_effect_14,
            R.drawable.img_effect_15, R.drawable.img_effect_16, R.drawable.img_effect_17, R.drawable.img_effect_18,
            R.drawable.img_effect_19, R.drawable.img_effect_20, R.drawable.img_effect_21, R.drawable.img_effect_22,
            R.drawable.img_effect_23, R.drawable.img_effect_24};
    /**
     * Labels are read by the same position as mArrFilterIcons, so both arrays must keep the same
     * length and order.
     */
    private String[] mArrFilterNames = new String[]{"None", "Aimei", "Danhuang", "Danlan", "Fugu", "Gaoleng", "Huijiu",
            "Jiaopian", "Keai", "Lomo", "Moren", "NuanXin", "Qingxin", "Rixi", "Wennuan",  "Curves1", "Curves2", "Curves3",
            "Aqua", "Arrow", "Berry", "Green", "Mixed", "Yellow", "Zebra"};
    /**
     * Holds only the real effects, one fewer than the icons: cell position p maps to mArrFilters[p
     * - 1], so tapping cell 3 ("Danlan") picks ACV_DANLAN.
     */
    private FilterType[] mArrFilters = new FilterType[]{FilterType.ACV_AIMEI, FilterType.ACV_DANHUANG, FilterType.ACV_DANLAN,
            FilterType.ACV_FUGU, FilterType.ACV_GAOLENG, FilterType.ACV_HUAIJIU, FilterType.ACV_JIAOPIAN, FilterType.ACV_KEAI,
            FilterType.ACV_LOMO, FilterType.ACV_MORENJIAQIANG, FilterType.ACV_NUANXIN, FilterType.ACV_QINGXIN, FilterType.ACV_RIXI,
            FilterType.ACV_WENNUAN, FilterType.ACV_CURVES01, FilterType.ACV_CURVES02, FilterType.ACV_CURVES03, FilterType.ACV_AQUA,
            FilterType.ACV_ARROW, FilterType.ACV_BERRY, FilterType.ACV_GREEN,  FilterType.ACV_MIXED, FilterType.ACV_YELLOW,
            FilterType.ACV_ZEEBRA};
    /**
     * Selected cell; its default of 0 gives the "None" cell the selected border until another cell
     * is tapped.
     */
    private int mPos;

    private EffectClickListener mEffectClickListener;

    public EffectsAdapter(Context context, EffectClickListener listener) {
        mContext = context;
        // Pass-through vertex and fragment shaders: the fragment shader copies each texel of the
        // input image, so no effect is applied.
        mFilter = new GPUImageFilter("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        mEffectClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The position indexes the icon and name arrays directly; an out-of-range position
            // throws and is caught below, leaving the cell unbound.
            holder.mItemImg.setBackgroundResource(mArrFilterIcons[position]);
            holder.mItemTv.setText(mArrFilterNames[position]);
            // The click handler reads the holder's adapter position at tap time rather than the
            // captured position, because the cell may have moved since it was bound.
            holder.mItemImg.setOnClickListener(view -> {
                // getAdapterPosition returns a negative value (NO_POSITION) while the holder is
                // not tied to a cell, so such taps are ignored.
                if (holder.getAdapterPosition() >= 0) {
                    // Position 0 builds a fresh pass-through filter, and any other position is
                    // offset by one into mArrFilters.
                    mFilter = (holder.getAdapterPosition() == 0) ? new GPUImageFilter("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}", "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}") : GPUImageFilterTools.createFilterForType(mContext, mArrFilters[holder.getAdapterPosition() - 1]);
                    // Every tap, including a repeat tap on the already selected cell, creates a
                    // new filter instance and notifies the listener.
                    mEffectClickListener.onEffectClicked(mFilter);
                    mPos = holder.getAdapterPosition();
                    // Rebinding all cells moves the border: the old selection reverts to the plain
                    // border and the new one gets the highlighted border.
                    notifyDataSetChanged();
                }
            });
            // Both branches set a background, so a recycled view never keeps a stale highlight.
            if (mPos == position) {
                holder.mItemRl.setBackgroundResource(R.drawable.selected_border);
            } else {
                holder.mItemRl.setBackgroundResource(R.drawable.border);
            }
        } catch (Exception e) {
            // A failure while binding is only logged, and the cell keeps whatever its recycled
            // view last showed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mArrFilterIcons.length;
    }

    /**
     * Caches the three child views of item_effect so that binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mItemImg;
        private TextView mItemTv;
        private RelativeLayout mItemRl;

        ViewHolder(View itemView) {
            super(itemView);
            mItemImg = itemView.findViewById(R.id.item_effect_iv);
            mItemTv = itemView.findViewById(R.id.item_effect_tv);
            mItemRl = itemView.findViewById(R.id.item_effect_rl);

        }
    }
}
