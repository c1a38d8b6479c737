/*
 * Maps each FilterType constant to a raw resource id and turns it into a GPUImage tone-curve
 * filter on demand. createFilterForType opens the resource through the context and lets the filter
 * parse it.
 */
package com.telrania.photofonttexteditor.artlab.utils;

import android.content.Context;

import com.telrania.photofonttexteditor.artlab.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Builds the tone-curve filter of each effect from its Photoshop curve file in res/raw.
 */
public class GPUImageFilterTools {

    /**
     * Each constant carries the id of its curve resource, so adding an effect means adding a
     * constant together with its raw file.
     */
    public enum FilterType {
        ACV_AIMEI(R.raw.acv_aimei),
        ACV_DANHUANG(R.raw.acv_danhuang),
        ACV_DANLAN(R.raw.acv_danlan),
        ACV_FUGU(R.raw.acv_fugu),
        ACV_GAOLENG(R.raw.acv_gaoleng),
        ACV_HUAIJIU(R.raw.acv_huaijiu),
        ACV_JIAOPIAN(R.raw.acv_jiaopian),
        ACV_KEAI(R.raw.acv_keai),
        ACV_LOMO(R.raw.acv_lomo),
        ACV_MORENJIAQIANG(R.raw.acv_morenjiaqiang),
        ACV_NUANXIN(R.raw.acv_nuanxin),
        ACV_QINGXIN(R.raw.acv_qingxin),
        ACV_RIXI(R.raw.acv_rixi),
        ACV_WENNUAN(R.raw.acv_wennuan),
        ACV_CURVES01(R.raw.acv_curves01),
        ACV_CURVES02(R.raw.acv_curves02),
        ACV_CURVES03(R.raw.acv_curves03),
        ACV_AQUA(R.raw.acv_aqua),
        ACV_ARROW(R.raw.acv_arrow),
        ACV_BERRY(R.raw.acv_berry),
        ACV_GREEN(R.raw.acv_green),
        ACV_MIXED(R.raw.acv_mixed),
        ACV_YELLOW(R.raw.acv_yellow),
        ACV_ZEEBRA(R.raw.acv_zeebra);

        private final int mCurveRes;

        FilterType(int curveRes) {
            mCurveRes = curveRes;
        }
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // A fresh filter is made on every call, so filters are not shared between callers.
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        // openRawResource throws Resources.NotFoundException for an id with no resource, so a bad
        // id fails here.
        filter.setFromCurveFileInputStream(context.getResources().openRawResource(type.mCurveRes));
        return filter;
    }
}
