/*
 * Drives the photo editing screen: it shows the bitmap handed over through EditBitmap inside a
 * resizable frame, stacks movable image stickers and text stickers over it, and at the end
 * snapshots the whole composition for EffectActivity. On creation it binds the views, builds three
 * category pagers and three horizontal lists, starts JSON fetches whose parse callbacks fill the
 * sticker, overlay and background category lists, and preloads two interstitial ads. The bottom
 * tabs (font, art, background) swap panels through openView, closeView and hideAll, and mArtMode
 * decides whether the two shared labels switch between overlays and stickers or between
 * backgrounds and colors. Fragments report downloaded sticker and background bitmaps back through
 * the FragmentListener callbacks, which add a sticker view or replace the base image and rebuild
 * every added sticker. mStickerView is the image sticker that the blend slider and the color list
 * act on.
 */
package com.telrania.photofonttexteditor.artlab

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Layout
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.telrania.photofonttexteditor.artlab.fragments.BgFragment
import com.telrania.photofonttexteditor.artlab.fragments.OverlayFragment
import com.telrania.photofonttexteditor.artlab.fragments.StickerFragment
import com.telrania.photofonttexteditor.artlab.listeners.FragmentListener
import com.telrania.photofonttexteditor.artlab.listeners.JsonListener
import com.telrania.photofonttexteditor.artlab.model.JsonFetching
import com.telrania.photofonttexteditor.artlab.pojos.BgMainPOJO
import com.telrania.photofonttexteditor.artlab.pojos.StickerPOJO
import com.telrania.photofonttexteditor.artlab.textSticker.BitmapStickerIcon
import com.telrania.photofonttexteditor.artlab.textSticker.DeleteIconEvent
import com.telrania.photofonttexteditor.artlab.textSticker.FlipHorizontallyEvent
import com.telrania.photofonttexteditor.artlab.textSticker.FlipVerticallyEvent
import com.telrania.photofonttexteditor.artlab.textSticker.FontProvider
import com.telrania.photofonttexteditor.artlab.textSticker.TextSticker
import com.telrania.photofonttexteditor.artlab.textSticker.TextStickerView
import com.telrania.photofonttexteditor.artlab.textSticker.ZoomIconEvent
import com.telrania.photofonttexteditor.artlab.utils.MyUtils
import com.telrania.photofonttexteditor.artlab.view.StickerViewNew
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.ironsource.mediationsdk.IronSource

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements FragmentListener so the sticker, overlay and background fragments can report loading
 * progress and hand their bitmaps back to this screen.
 */
class EditActivity : AppCompatActivity(), FragmentListener {

    private lateinit var mRlMain: RelativeLayout
    internal lateinit var mIvMain: ImageView
    private lateinit var mFlSticker: FrameLayout
    private lateinit var mRvFont: RecyclerView
    private lateinit var mRvColor: RecyclerView
    private lateinit var mLlArtSelection: LinearLayout
    private lateinit var mTvStickers: TextView
    private lateinit var mTvOverlays: TextView
    internal lateinit var mLlText: LinearLayout
    private lateinit var mRvColorText: RecyclerView
    internal lateinit var mSbSizeText: SeekBar
    internal lateinit var mSbShadowText: SeekBar
    private lateinit var mSbOpcaityText: SeekBar
    private lateinit var mIvAddText: ImageView
    private lateinit var mIvBoldText: ImageView
    private lateinit var mIvItalicText: ImageView
    private lateinit var mIvUnderlineText: ImageView

    private lateinit var mIvMainAddText: ImageView

    private lateinit var mIvBack: ImageView
    private lateinit var mIvForward: ImageView
    private lateinit var mIvCloseText: ImageView
    private lateinit var mLlArt: LinearLayout
    private lateinit var mLlFont: LinearLayout
    private lateinit var mLlBackground: LinearLayout
    private lateinit var mIvFont: ImageView
    private lateinit var mTvFont: TextView
    private lateinit var mIvArt: ImageView
    private lateinit var mTvArt: TextView
    private lateinit var mIvBackround: ImageView
    private lateinit var mTvBackground: TextView
    /**
     * Resolved from resources in setIds. Orange marks the chosen font row; white marks the active
     * tab, label or pager tab, and black the inactive ones.
     */
    private var mOrangeColor: Int = 0
    private var mBlackColor: Int = 0
    private var mWhiteColor: Int = 0
    /**
     * True only while the Art tab is active. The mTvOverlays and mTvStickers handlers read it to
     * choose between the overlay and sticker pagers or the background pager and the color list.
     */
    private var mArtMode = false
    private lateinit var myUtils: MyUtils

    private lateinit var mProgressBar: ProgressBar

    // Lists

    private lateinit var mStickerList: ArrayList<StickerPOJO>
    /**
     * The three category lists start empty and are filled by the JSON parse callbacks. Every
     * handler checks size > 0 before calling setUpViewPager, which reads element 0.
     */
    private lateinit var mOverlayList: ArrayList<StickerPOJO>
    private lateinit var mBGMainList: ArrayList<BgMainPOJO>

    /**
     * Refcodes parsed from the category most recently handed to a fragment. Each adapter's getItem
     * and each setUpViewPager branch overwrite them.
     */
    private var mSRefCode = 0
    private var mORefCode = 0
    private var mBgRefCode = 0

    // Layouts

    private lateinit var mLlViewPagerBackground: LinearLayout
    private lateinit var mViewPagerBackground: ViewPager
    private lateinit var mTabLayoutBackground: TabLayout
    /**
     * Each of these adapters is replaced by a fresh instance every time setUpViewPager shows its
     * pager.
     */
    private lateinit var mFragmentPagerAdapterbackground: FragmentPagerAdapter

    private lateinit var mLlViewPagerSticker: LinearLayout
    private lateinit var mViewPagerSticker: ViewPager
    private lateinit var mTabLayoutSticker: TabLayout
    private lateinit var mFragmentPagerAdaptersticker: FragmentPagerAdapter

    private lateinit var mLlViewPagerOverlay: LinearLayout
    private lateinit var mViewPagerOverlay: ViewPager
    private lateinit var mTabLayoutOverlay: TabLayout
    private lateinit var mFragmentPagerAdapteroverlay: FragmentPagerAdapter

    private lateinit var mLlSbBlend: LinearLayout
    private lateinit var mSbBlend: SeekBar
    private lateinit var mIvSbCLose: ImageView


    // Sticker
    private var mStickerSet = false

    //New Sticker
    private lateinit var mAddedStickerList: ArrayList<StickerViewNew>
    /**
     * mAddedStickerList holds every image sticker view in the order it was added to mFlSticker.
     * This second list is a scratch copy used by addAllChilds, so it can walk the old stickers
     * while addStickerViewBitmapNew appends to the first list.
     */
    private lateinit var mAddedStickerList2: ArrayList<StickerViewNew>
    /**
     * The selected image sticker, which the blend slider and RvColorAdapter write to. onCreate
     * gives it a detached instance so those listeners have a target before any sticker exists.
     */
    private lateinit var mStickerView: StickerViewNew
    //Interstitials

    private lateinit var mAdmobInterstitial: InterstitialAd
    /**
     * The sticker interstitial is shown when the Art tab is tapped, and its listener reloads it
     * after every close or failure. Closing the main interstitial instead leads on to
     * EffectActivity.
     */
    private lateinit var mAdmobInterstitialStk: InterstitialAd

    //Text Sticker

    internal lateinit var mTextStickerList: ArrayList<TextSticker>
    /**
     * mTextStickerList records each text sticker made by the two add-text buttons.
     * mTextStickerView hosts those stickers and reports the current one, which the style buttons
     * and the sliders act on.
     */
    internal lateinit var mTextStickerView: TextStickerView
    internal lateinit var mTextSticker: TextSticker
    internal lateinit var mFontProvider: FontProvider

    // Statics
    companion object {
        /**
         * Request codes passed to JsonFetching together with each fetch, one per category list.
         */
        private const val STICKERREFCODE = 201
        private const val OVERLAYREFCODE = 270
        private const val SBGREFCODE = 1327

        /**
         * Static slot read by onCreate to size and fill the main image. When it is null, the frame
         * keeps its layout size and image.
         */
        var EditBitmap: Bitmap? = null

    }

    //Animations

    private lateinit var mBottomUp: Animation
    /**
     * Both animations are loaded in setIds. mBottomUp plays when openView reveals a panel, and
     * mBottomDown plays when closeView hides one.
     */
    private lateinit var mBottomDown: Animation


    /**
     * Color resource ids, 40 in all, where the list position equals the array index. Both color
     * lists show them as swatches, and RvColorAdapter resolves the chosen id to a color value
     * before tinting a sticker.
     */
    internal val mColorArray = intArrayOf(R.color.color_01_Black, R.color.color_02_White, R.color.color_03_Yellow,
            R.color.color_04_Bisque, R.color.color_05_Pink, R.color.color_06_Coral, R.color.color_07_HotPink, R.color.color_08_Tomato,
            R.color.color_09_OrangeRed, R.color.color_10_Red, R.color.color_11_Salmon, R.color.color_12_SandyBrown, R.color.color_13_Khaki,
            R.color.color_14_LightCoral, R.color.color_15_BurlyWood, R.color.color_16_PaleVioletRed, R.color.color_17_Goldenrod, R.color.color_18_Orchid,
            R.color.color_19_LightGrey, R.color.color_20_Chocolate, R.color.color_21_MediumVioletRed, R.color.color_22_DarkKhaki,
            R.color.color_23_DarkGoldenrod, R.color.color_24_FireBrick, R.color.color_25_GreenYellow, R.color.color_26_DarkMagenta,
            R.color.color_27_LightSkyBlue, R.color.color_28_Olive, R.color.color_29_Aquamarine, R.color.color_30_MediumAquamarine,
            R.color.color_31_CornflowerBlue, R.color.color_32_RoyalBlue, R.color.color_33_Turquoise, R.color.color_34_LimeGreen, R.color.color_35_LightSeaGreen,
            R.color.color_36_DodgerBlue, R.color.color_37_DeepSkyBlue, R.color.color_38_DarkCyan, R.color.color_39_Blue, R.color.color_40_white)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)

        // All setup after setContentView runs in one try block. An exception at any step is
        // printed, and every later step is skipped, including the listener registrations. setIds
        // must run first, because the later steps read the lateinit views and colors it assigns.
        try{
            setIds()
            mStickerList = ArrayList()
            mOverlayList = ArrayList()
            mBGMainList = ArrayList()
            mTextStickerList = ArrayList()
            mAddedStickerList = ArrayList()
            mAddedStickerList2 = ArrayList()
            //New Sticker...
            mStickerView = StickerViewNew(this@EditActivity)
            //initialise viewpagers and other controls
            initViewPagers()
            // initTextPart must come before the adapters, because RvFontAdapter reads
            // mFontProvider to count and style its rows.
            initTextPart()
            // Instantiate Utils
            myUtils = MyUtils(this@EditActivity)
            // A RecyclerView needs its own LayoutManager instance, so lm is rebuilt before each
            // assignment rather than shared.
            var lm = LinearLayoutManager(this@EditActivity, RecyclerView.HORIZONTAL, false)
            mRvFont.adapter = RvFontAdapter()
            mRvFont.layoutManager = lm
            lm = LinearLayoutManager(this@EditActivity, RecyclerView.HORIZONTAL, false)
            mRvColorText.adapter = RvTextColorAdapter()
            mRvColorText.layoutManager = lm
            lm = LinearLayoutManager(this@EditActivity, RecyclerView.HORIZONTAL, false)
            mRvColor.adapter = RvColorAdapter()
            mRvColor.layoutManager = lm

            if (EditBitmap != null) {
                // The first two entries of the returned array become the frame's width and height.
                // CENTER_IN_PARENT keeps the resized frame centred.
                val sizes = myUtils.bitmapCalculations(EditBitmap!!, 200)
                val rlpMain = RelativeLayout.LayoutParams(sizes[0], sizes[1])
                rlpMain.addRule(RelativeLayout.CENTER_IN_PARENT)
                mRlMain.layoutParams = rlpMain
                mIvMain.setImageBitmap(EditBitmap)
            }
            // These fetches feed the three category lists through their parse callbacks. Until the
            // lists are filled, the tab handlers show the internet toast instead of a pager.
            loadStickers()
            loadOverlays()
            loadMainBackgrounds()
            //Admob Interstitial
            mAdmobInterstitial = InterstitialAd(this@EditActivity)
            mAdmobInterstitial.adUnitId = getString(R.string.admob_full_id)
            mAdmobInterstitial.loadAd(AdRequest.Builder().build())
            loadAdMobInterstital()
            mAdmobInterstitialStk = InterstitialAd(this@EditActivity)
            mAdmobInterstitialStk.adUnitId = getString(R.string.admob_sticker_full_id)
            mAdmobInterstitialStk.loadAd(AdRequest.Builder().build())
            loadAdMobInterstitalStk()
            //Setting initial color
            setColor(5)
            //Up Slider Clicks
            mLlFont.setOnClickListener {
                mArtMode = false
                hideAll()
                openView(mRvFont)
                setColor(1)
            }
            //Art
            mLlArt.setOnClickListener {
                // Art tab: resets the labels to Overlays (selected) and Stickers, and shows the
                // sticker interstitial if one is loaded. The overlay pager opens only with network
                // and a non-empty overlay list. Otherwise a toast appears, and the selection bar
                // stays closed because hideAll has already closed it.
                mTvOverlays.setTextColor(mWhiteColor)
                mTvStickers.setTextColor(mBlackColor)
                mArtMode = true
                mTvOverlays.text = "Overlays"
                mTvStickers.text = "Stickers"
                if (mAdmobInterstitialStk.isLoaded) {
                    mAdmobInterstitialStk.show()
                }
                hideAll()
                setColor(2)
                if (myUtils.isNetworkAvailable && mOverlayList.size > 0) {
                    setUpViewPager(3)
                    openView(mLlArtSelection)
                } else {
                    Toast.makeText(this@EditActivity, "Please Enable Internet For Art", Toast.LENGTH_SHORT).show()
                }
            }
            // Unlike the Art tab, this opens mLlArtSelection before the network check. The
            // Backgrounds and Colors labels therefore appear even when the background pager cannot
            // be shown.
            mLlBackground.setOnClickListener {
                mTvOverlays.setTextColor(mWhiteColor)
                mTvStickers.setTextColor(mBlackColor)

                mArtMode = false
                mTvOverlays.text = "Backgrounds"
                mTvStickers.text = "Colors"
                hideAll()
                setColor(3)
                openView(mLlArtSelection)

                if (myUtils.isNetworkAvailable && mBGMainList.size > 0) {
                    setUpViewPager(1)
                } else {
                    Toast.makeText(this@EditActivity, "Please Enable Internet For Backgrounds", Toast.LENGTH_SHORT).show()
                }
            }
            // This label means Overlays in art mode and Backgrounds otherwise, and it turns itself
            // white. Each branch checks the network and the list again before setUpViewPager reads
            // index 0.
            mTvOverlays.setOnClickListener {
                mTvOverlays.setTextColor(mWhiteColor)
                mTvStickers.setTextColor(mBlackColor)
                if (mArtMode) {
                    if (myUtils.isNetworkAvailable && mOverlayList.size > 0) {
                        setUpViewPager(3)
                    } else {
                        Toast.makeText(this@EditActivity, "Please Enable Internet For Overlays", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    if (myUtils.isNetworkAvailable && mBGMainList.size > 0) {
                        setUpViewPager(1)
                    } else {
                        Toast.makeText(this@EditActivity, "Please Enable Internet For Backgrounds", Toast.LENGTH_SHORT).show()
                    }
                }

            }
            // Outside art mode this label reads Colors: it closes all three pagers and shows
            // mRvColor, whose swatches tint the selected image sticker.
            mTvStickers.setOnClickListener {
                mTvOverlays.setTextColor(mBlackColor)
                mTvStickers.setTextColor(mWhiteColor)

                if (mArtMode) {
                    if (myUtils.isNetworkAvailable && mStickerList.size > 0) {
                        setUpViewPager(2)
                    } else {
                        Toast.makeText(this@EditActivity, "Please Enable Internet For Stickers", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    closeView(mLlViewPagerOverlay)
                    closeView(mLlViewPagerSticker)
                    closeView(mLlViewPagerBackground)
                    openView(mRvColor)
                }

            }
            //TextClicks
            mIvMainAddText.setOnClickListener{
                // Both add-text buttons run the same steps: a new TextSticker with placeholder
                // text and a transparent drawable, centred and resized to its text, then recorded
                // in mTextStickerList and added to mTextStickerView.
                val mNewText = TextSticker(this@EditActivity)
                mNewText.setText("Hello, world!")
                val drawable = ContextCompat.getDrawable(this@EditActivity, R.drawable.sticker_transparent_background)
                mNewText.setDrawable(drawable!!)
                mNewText.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                mNewText.resizeText()
                mTextStickerList.add(mNewText)
                mTextStickerView.addSticker(mNewText)
                Toast.makeText(this@EditActivity, "Double tap text to edit text", Toast.LENGTH_LONG).show()
            }
            mIvAddText.setOnClickListener {
                val mNewText = TextSticker(this@EditActivity)
                mNewText.setText("Hello, world!")
                val drawable = ContextCompat.getDrawable(this@EditActivity, R.drawable.sticker_transparent_background)
                mNewText.setDrawable(drawable!!)
                mNewText.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                mNewText.resizeText()
                mTextStickerList.add(mNewText)
                mTextStickerView.addSticker(mNewText)
                Toast.makeText(this@EditActivity, "Double tap text to edit text", Toast.LENGTH_LONG).show()

            }


            // Bold, italic and underline act only when the view's current sticker is a
            // TextSticker; otherwise a toast asks for one. invalidate makes the view redraw the
            // changed style.
            mIvBoldText.setOnClickListener {
                if (mTextStickerView.currentSticker is TextSticker) {
                    (mTextStickerView.currentSticker as TextSticker).setBold()
                    mTextStickerView.invalidate()
                } else {
                    Toast.makeText(this@EditActivity, "please add text sticker", Toast.LENGTH_SHORT).show()
                }

            }
            mIvItalicText.setOnClickListener {
                if (mTextStickerView.currentSticker is TextSticker) {
                    (mTextStickerView.currentSticker as TextSticker).setStyle()
                    mTextStickerView.invalidate()
                } else {
                    Toast.makeText(this@EditActivity, "please add text sticker", Toast.LENGTH_SHORT).show()
                }

            }
            mIvUnderlineText.setOnClickListener {
                if (mTextStickerView.currentSticker is TextSticker) {
                    (mTextStickerView.currentSticker as TextSticker).setUnderline()
                    mTextStickerView.invalidate()
                } else {
                    Toast.makeText(this@EditActivity, "please add text sticker", Toast.LENGTH_SHORT).show()
                }
            }
            // Hides only the text panel; the other panels keep their state.
            mIvCloseText.setOnClickListener { closeView(mLlText) }
            //Activity Back

            mIvBack.setOnClickListener { onBackPressed() }
            // Forward: text stickers are locked and the selected image sticker's borders are
            // turned off before loadBitmapFromView, so the border is not in the snapshot passed to
            // EffectActivity. If the interstitial is loaded, navigation waits for onAdClosed in
            // loadAdMobInterstital. Otherwise EffectActivity starts at once and this screen
            // finishes.
            mIvForward.setOnClickListener {
                mTextStickerView.setLocked(true)
                mStickerView.drawBorders(false)
                var bitmap = myUtils.loadBitmapFromView(mRlMain)
                EffectActivity.SEffectBitmap = bitmap
                if (mAdmobInterstitial.isLoaded()) {
                    mAdmobInterstitial.show()
                } else {
                    startActivity(Intent(this, EffectActivity::class.java))
                    finish()
                }
            }

            // The progress is set before the listener is attached, so it triggers nothing. Only
            // values 20..90 reach setTextsize: 45 gives setTextsize(45), while 95 or 10 is
            // ignored.
            mSbSizeText.progress = 100
            mSbSizeText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    if (i in 20..90) {
                        if (mTextStickerView.currentSticker is TextSticker) {
                            (mTextStickerView.currentSticker as TextSticker).setTextsize(i)
                            mTextStickerView.invalidate()
                        }

                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            // Shadow is progress divided by 8 with integer division: 0..7 give 0, 20 gives 2 and
            // 64 gives 8.
            mSbShadowText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    if (mTextStickerView.currentSticker is TextSticker) {
                        (mTextStickerView.currentSticker as TextSticker).setShadow(i / 8)
                        mTextStickerView.invalidate()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

            // Alpha is progress / 1.2, truncated to an Int: 120 gives 100, and the initial 250
            // would give 208. As with the size bar, setting the progress before attaching the
            // listener triggers nothing.
            mSbOpcaityText.progress = 250
            mSbOpcaityText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    if (mTextStickerView.currentSticker is TextSticker) {
                        (mTextStickerView.currentSticker as TextSticker).setAlpha((i / 1.2).toInt())
                        mTextStickerView.invalidate()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

            // Writes the raw progress to mStickerView's opacity. onEdit and onDeleteClick also set
            // this progress from the sticker's own opacity, so that path writes the same value
            // back.
            mSbBlend.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(p0: SeekBar?, i: Int, b: Boolean) {
                    mStickerView.setOpacity(i)
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {

                }

                override fun onStopTrackingTouch(p0: SeekBar?) {

                }

            })

            // Closes every panel, including the blend slider itself.
            mIvSbCLose.setOnClickListener {
                hideAll()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }


    //IronSource
    override fun onResume() {
        // Forwards the activity's resume and pause to the IronSource SDK, which expects both calls
        // for each activity.
        super.onResume()
        IronSource.onResume(this@EditActivity)
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this@EditActivity)
    }

    // All SetIds...

    private fun setIds() {
        // Assigns every lateinit view field, loads the two animations and resolves the three
        // colors. Reading any of these before this runs throws
        // UninitializedPropertyAccessException.
        mRlMain = findViewById(R.id.rl_main_edit)
        mIvMain = findViewById(R.id.iv_main_edit)
        mFlSticker = findViewById(R.id.fl_sticker)
        mRvFont = findViewById(R.id.rv_font)
        mRvColor = findViewById(R.id.rv_color)
        mLlArtSelection = findViewById(R.id.ll_art_selection)
        mTvStickers = findViewById(R.id.tv_stickers)
        mTvOverlays = findViewById(R.id.tv_overlays)
        mLlText = findViewById(R.id.ll_text_layout)
        mRvColorText = findViewById(R.id.rv_text_color)
        mSbSizeText = findViewById(R.id.sb_text_size)
        mSbShadowText = findViewById(R.id.sb_text_shadow)
        mSbOpcaityText = findViewById(R.id.sb_text_opacity)
        mIvAddText = findViewById(R.id.iv_add_text)
        mIvBoldText = findViewById(R.id.iv_bold_text)
        mIvItalicText = findViewById(R.id.iv_italic_text)
        mIvUnderlineText = findViewById(R.id.iv_underline_text)
        mBottomUp =
                AnimationUtils.loadAnimation(this@EditActivity, R.anim.bottom_up)
        mBottomDown =
                AnimationUtils.loadAnimation(this@EditActivity, R.anim.bottom_down)

        mIvMainAddText = findViewById(R.id.iv_add_text_main)
        mIvBack = findViewById(R.id.iv_back)
        mIvForward = findViewById(R.id.iv_forward)
        mIvCloseText = findViewById(R.id.iv_close_textlayout)
        mLlArt = findViewById(R.id.ll_art)
        mLlFont = findViewById(R.id.ll_font)
        mLlBackground = findViewById(R.id.ll_background)
        mIvFont = findViewById(R.id.iv_font)
        mTvFont = findViewById(R.id.tv_font)
        mIvArt = findViewById(R.id.iv_art)
        mTvArt = findViewById(R.id.tv_art)
        mTvBackground = findViewById(R.id.tv_bg)
        mIvBackround = findViewById(R.id.iv_background)
        mProgressBar = findViewById(R.id.progress_bar)
        mOrangeColor = ContextCompat.getColor(this, R.color.orange)
        mBlackColor = ContextCompat.getColor(this, R.color.black)
        mWhiteColor = ContextCompat.getColor(this, R.color.white)


        // Layouts
        // BGs
        mLlViewPagerBackground = findViewById(R.id.ll_viewpager_background)
        mViewPagerBackground = findViewById(R.id.viewpager_background)
        mTabLayoutBackground = findViewById(R.id.tablayout_categories_background)

        // Stickers
        mLlViewPagerSticker = findViewById(R.id.ll_viewpager_sticker)
        mViewPagerSticker = findViewById(R.id.viewpager_sticker)
        mTabLayoutSticker = findViewById(R.id.tablayout_categories_sticker)

        // Overlays
        mLlViewPagerOverlay = findViewById(R.id.ll_viewpager_overlay)
        mViewPagerOverlay = findViewById(R.id.viewpager_overlay)
        mTabLayoutOverlay = findViewById(R.id.tablayout_categories_overlay)

        // Sb Blend
        mLlSbBlend = findViewById(R.id.ll_sb_blend)
        mIvSbCLose = findViewById(R.id.iv_closee_sb_blend)
        mSbBlend = findViewById(R.id.sb_blend)
    }


    // Text Part ...
    private fun initTextPart() {
        // Pairs each corner icon drawable with its event handler and installs all four on
        // mTextStickerView. The view starts unlocked so text can be edited until the forward
        // button locks it. The operation listener receives this activity.
        mTextStickerView = findViewById(R.id.tsv_edit)
        mFontProvider = FontProvider(resources)

        // Setting the behaviour of the Close , Scale and Flip icons on the corner of sticker .
        val deleteIcon = BitmapStickerIcon(ContextCompat.getDrawable(this@EditActivity, R.drawable.icon_delete), 1)
        deleteIcon.iconEvent = DeleteIconEvent()
        val zoomIcon = BitmapStickerIcon(ContextCompat.getDrawable(this@EditActivity, R.drawable.icon_resize),
                3)
        zoomIcon.iconEvent = ZoomIconEvent()

        val flipHorizontallyIcon = BitmapStickerIcon(ContextCompat.getDrawable(this@EditActivity, R.drawable.icon_flip),
                0)
        flipHorizontallyIcon.iconEvent = FlipHorizontallyEvent()


        val flipVerticallyIcon = BitmapStickerIcon(ContextCompat.getDrawable(this@EditActivity,
                R.drawable.icon_flip_vertical),
                2)
        flipVerticallyIcon.iconEvent = FlipVerticallyEvent()


        val icons = listOf(deleteIcon, zoomIcon, flipHorizontallyIcon, flipVerticallyIcon)
        mTextStickerView.icons = icons
        mTextStickerView.setLocked(false)
        mTextStickerView.setConstrained(true)

        // Setting up the default text sticker.

        mTextSticker = TextSticker(this@EditActivity)
        // mTextSticker is prepared with black, centred text and resized to fit it. The add-text
        // buttons build their own stickers rather than reusing this one.
        val drawable = ContextCompat.getDrawable(this@EditActivity, R.drawable.sticker_transparent_background)
        mTextSticker.setDrawable(drawable!!)
        mTextSticker.setText("Hello, world!")
        mTextSticker.setTextColor(Color.BLACK)
        mTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        mTextSticker.resizeText()
        mTextStickerView.setOnStickerOperationListener(TextStickerOperationListener(this))

    }


    // Viewpagers Initialise

    private fun initViewPagers() {
        // These adapters read lists that are still empty, so each pager starts with no pages or
        // tabs. setUpViewPager replaces each adapter once data is present. Tabs are scrollable and
        // centred, with black text unselected and white selected.
        mFragmentPagerAdapterbackground = FragmentAdapterBackground(supportFragmentManager)
        mViewPagerBackground.adapter = mFragmentPagerAdapterbackground
        mTabLayoutBackground.setupWithViewPager(mViewPagerBackground)
        mTabLayoutBackground.setSelectedTabIndicatorColor(mWhiteColor)
        mTabLayoutBackground.isTabIndicatorFullWidth = true
        mTabLayoutBackground.tabGravity = TabLayout.GRAVITY_CENTER
        mTabLayoutBackground.tabMode = TabLayout.MODE_SCROLLABLE
        mTabLayoutBackground.setTabTextColors(mBlackColor, mWhiteColor)

        mFragmentPagerAdaptersticker = FragmentAdapterSticker(supportFragmentManager)
        mViewPagerSticker.adapter = mFragmentPagerAdaptersticker
        mTabLayoutSticker.setupWithViewPager(mViewPagerSticker)
        mTabLayoutSticker.setSelectedTabIndicatorColor(mWhiteColor)
        mTabLayoutSticker.isTabIndicatorFullWidth = true
        mTabLayoutSticker.tabGravity = TabLayout.GRAVITY_CENTER
        mTabLayoutSticker.tabMode = TabLayout.MODE_SCROLLABLE
        mTabLayoutSticker.setTabTextColors(mBlackColor, mWhiteColor)

        mFragmentPagerAdapteroverlay = FragmentAdapterOverlay(supportFragmentManager)
        mViewPagerOverlay.adapter = mFragmentPagerAdapteroverlay
        mTabLayoutOverlay.setupWithViewPager(mViewPagerOverlay)
        mTabLayoutOverlay.setSelectedTabIndicatorColor(mWhiteColor)
        mTabLayoutOverlay.isTabIndicatorFullWidth = true
        mTabLayoutOverlay.tabGravity = TabLayout.GRAVITY_CENTER
        mTabLayoutOverlay.tabMode = TabLayout.MODE_SCROLLABLE
        mTabLayoutOverlay.setTabTextColors(mBlackColor, mWhiteColor)
    }


    // View Pager Adapters .. Classes
    private inner class FragmentAdapterBackground(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * One page per entry of mBGMainList, and getPageTitle supplies the tab label. getItem
         * parses the id string into mBgRefCode (NumberFormatException if it is not numeric) before
         * creating the BgFragment. mBgRefCode therefore holds the code of the most recently
         * created page, not necessarily the visible one. FragmentPagerAdapter calls getItem only
         * when no fragment exists yet for a position.
         */
        override fun getCount(): Int {
            return mBGMainList.size
        }

        override fun getItem(i: Int): Fragment {
            val o = mBGMainList[i]
            mBgRefCode = Integer.parseInt(o.getRefcode())
            Log.i("zxzx", "Background + $mBgRefCode")
            return BgFragment.newInstance(mBgRefCode)
        }

        override fun getPageTitle(position: Int): CharSequence {
            val o = mBGMainList[position]
            return o.getName()
        }
    }


    private inner class FragmentAdapterSticker(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Same scheme as the background adapter, over mStickerList, storing each parsed id in
         * mSRefCode before creating a StickerFragment.
         */
        override fun getCount(): Int {
            return mStickerList.size
        }

        override fun getItem(i: Int): Fragment {
            val o = mStickerList[i]
            mSRefCode = Integer.parseInt(o.getRefcode())
            Log.i("zxzx", "Sticker + $mSRefCode")
            return StickerFragment.newInstance(mSRefCode)
        }

        override fun getPageTitle(position: Int): CharSequence {
            val o = mStickerList[position]
            return o.getName()
        }
    }


    private inner class FragmentAdapterOverlay(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Same scheme over mOverlayList, storing each parsed id in mORefCode before creating an
         * OverlayFragment.
         */
        override fun getCount(): Int {
            return mOverlayList.size
        }

        override fun getItem(i: Int): Fragment {
            val o = mOverlayList[i]
            mORefCode = Integer.parseInt(o.getRefcode())
            Log.i("zxzx", "Overlay +$mORefCode")
            return OverlayFragment.newInstance(mORefCode)
        }

        override fun getPageTitle(position: Int): CharSequence {
            val o = mOverlayList[position]
            return o.getName()
        }

    }

    //Adapter for the font list
    inner class RvFontAdapter : RecyclerView.Adapter<RvFontAdapter.ViewHolder>() {

        /**
         * One row per font name. Each row shows the word Font in that typeface, so the list
         * previews the fonts. pos starts at -1, so no row is orange until pos changes. The row
         * equal to pos is orange and all others white. Clicks go to an RvFontClickListener built
         * with this adapter and the holder.
         */
        internal val activity = this@EditActivity

        var pos = -1
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try{
                val fontName = mFontProvider.fontNames[holder.adapterPosition]

                holder.itemTv.typeface = mFontProvider.getTypeface(fontName)
                holder.itemTv.text="Font"

                holder.itemTv.setOnClickListener(RvFontClickListener(this, holder))

                // adapterPosition is -1 while a holder is not bound to a data position. The guard
                // skips colouring in that case.
                if (holder.adapterPosition >= 0) {

                    if (pos != holder.adapterPosition) {
                        holder.itemTv.setTextColor(mWhiteColor)
                    } else {
                        holder.itemTv.setTextColor(mOrangeColor)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            return ViewHolder(layoutInflater.inflate(R.layout.item_rv_font, parent, false))

        }

        override fun getItemCount(): Int {
            return mFontProvider.fontNames.size
        }

        inner class ViewHolder
// itemView is the reference view provided by the overriden method of the RV
        internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val itemTv: TextView = itemView.findViewById(R.id.item_tv_font)

        }
    }

    //Adapter for the text colors
    inner class RvTextColorAdapter : RecyclerView.Adapter<RvTextColorAdapter.ViewHolder>() {

        /**
         * Swatches come from mColorArray. The row at pos gets selected_border and the others
         * border. Clicks are handled by RvTextColorClickListener, built with this adapter and the
         * holder.
         */
        internal val activity = this@EditActivity

        var pos = -1
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try{

                holder.itemIv.setImageResource(mColorArray[holder.adapterPosition])

                holder.itemIv.setOnClickListener(RvTextColorClickListener(this, holder))

                if (holder.adapterPosition >= 0) {

                    if (pos != holder.adapterPosition) {
                        holder.itemIv.setBackgroundResource(R.drawable.border)
                    } else {
                        holder.itemIv.setBackgroundResource(R.drawable.selected_border)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = layoutInflater.inflate(R.layout.item_rv_color, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            return mColorArray.size
        }

        inner class ViewHolder
// itemView is the reference view provided by the overriden method of the RV
        internal constructor(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
            val itemIv: ImageView = itemView.findViewById(R.id.item_iv_color)

        }
    }


    /**
     * Swatch list for tinting image stickers. It tracks its own pos, and the selected row gets
     * selected_border_blue.
     */
    inner class RvColorAdapter : RecyclerView.Adapter<RvColorAdapter.ViewHolder>() {

        internal val activity = this@EditActivity

        var pos = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            return ViewHolder(layoutInflater.inflate(R.layout.item_rv_color, parent, false))

        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try{
                holder.itemIv.setImageResource(mColorArray[holder.adapterPosition])

                // Reads the id at the current adapter position and stores it as pos. It tints
                // mStickerView only once at least one sticker has been added, so the detached
                // instance from onCreate is left alone. notifyDataSetChanged rebinds every row so
                // the old selection loses its highlight.
                holder.itemIv.setOnClickListener {
                    val color = mColorArray[holder.adapterPosition]
                    pos = holder.adapterPosition
                    if (mAddedStickerList.size > 0) {
                        mStickerView.setTextColor(applicationContext.resources.getColor(color))
                    }
                    notifyDataSetChanged()
                }

                if (holder.adapterPosition >= 0) {

                    if (pos != holder.adapterPosition) {
                        holder.itemIv.setBackgroundResource(R.drawable.border)
                    } else {
                        holder.itemIv.setBackgroundResource(R.drawable.selected_border_blue)
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }

        }

        override fun getItemCount(): Int {
            return mColorArray.size
        }

        inner class ViewHolder
// itemView is the reference view provided by the overriden method of the RV
        internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val itemIv: ImageView = itemView.findViewById(R.id.item_iv_color)

        }
    }

    /**
     * Hides the progress bar and stacks a new sticker view for the fragment's bitmap. The !!
     * throws a NullPointerException if a null bitmap arrives.
     */
    override fun onStickerLoaded(bitmap: Bitmap?) {
        mProgressBar.visibility = View.GONE
        addStickerViewBitmapNew(bitmap!!)
    }

    /**
     * The start callbacks show the progress bar, and the error callbacks only hide it again.
     */
    override fun onStickerLoadingStarted() {
        mProgressBar.visibility = View.VISIBLE
    }

    override fun onStickerError() {
        mProgressBar.visibility = View.GONE
    }

    override fun onBgLoadingStarted() {
        mProgressBar.visibility = View.VISIBLE
    }

    /**
     * Resizes the frame to the size computed for the new bitmap and swaps the base image.
     * addAllChilds then rebuilds the added stickers from their bitmaps.
     */
    override fun onBackgroundLoaded(bitmap: Bitmap?)
    {
        mProgressBar.visibility = View.GONE
        val sizes = myUtils.bitmapCalculations(bitmap!!,200)
        val rlp = RelativeLayout.LayoutParams(sizes[0], sizes[1])
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
        mRlMain.layoutParams= rlp
        mIvMain.setImageBitmap(bitmap);
        addAllChilds()
    }

    override fun onBackgroundError() {
        mProgressBar.visibility = View.GONE
    }


    /**
     * Shows a confirmation that cannot be dismissed by tapping outside. Yes finishes the activity,
     * and No is handled by BackPressedDialogListener. The toolbar back icon routes here as well.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Exit")
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", DialogInterface.OnClickListener { _, _ ->
                    finish()
                })
                .setNegativeButton("No", BackPressedDialogListener)
        builder.create()
        builder.show()
    }


    //Helper functions

    internal fun openView(view: View)
    {
        // Shows and animates only a view that is currently GONE. Repeated calls on a visible panel
        // do nothing and do not replay the animation, and an INVISIBLE view is left as it is.
        if (view.visibility == View.GONE)
        {
            view.visibility = View.VISIBLE
            view.startAnimation(mBottomUp)
        }
    }

    /**
     * Resets the font tab's scale and all three tab icons and labels to black, then whitens one: 1
     * is font, 2 is art, 3 is background. Any other code, such as the 5 passed by onCreate, leaves
     * all three black.
     */
    private fun setColor(code: Int){
        mLlFont.scaleX = 1.0f
        mLlFont.scaleY = 1.0f
        mIvFont.setColorFilter(mBlackColor)
        mIvArt.setColorFilter(mBlackColor)
        mIvBackround.setColorFilter(mBlackColor)
        mTvFont.setTextColor(mBlackColor)
        mTvArt.setTextColor(mBlackColor)
        mTvBackground.setTextColor(mBlackColor)

        when (code) {
            1 -> {
                mIvFont.setColorFilter(mWhiteColor)
                mTvFont.setTextColor(mWhiteColor)
            }
            2 -> {
                mIvArt.setColorFilter(mWhiteColor)
                mTvArt.setTextColor(mWhiteColor)
            }
            3 -> {
                mIvBackround.setColorFilter(mWhiteColor)
                mTvBackground.setTextColor(mWhiteColor)
            }
        }
    }

    /**
     * Closes all three pagers first, so at most one is open. Code 1 shows backgrounds, 2 stickers,
     * 3 overlays, and other codes leave everything closed. Each branch builds a fresh adapter so
     * categories fetched after onCreate appear, then relinks the tabs. Each branch reads element
     * 0, so its list must be non-empty or an IndexOutOfBoundsException follows.
     */
    private fun setUpViewPager(code: Int) {
        closeView(mLlViewPagerOverlay)
        closeView(mLlViewPagerSticker)
        closeView(mLlViewPagerBackground)
        when (code) {
            1 -> {
                mFragmentPagerAdapterbackground = FragmentAdapterBackground(supportFragmentManager)
                mViewPagerBackground.adapter = mFragmentPagerAdapterbackground
                mTabLayoutBackground.setupWithViewPager(mViewPagerBackground)
                mFragmentPagerAdapterbackground.notifyDataSetChanged()
                val o = mBGMainList[0]
                mBgRefCode = Integer.parseInt(o.getRefcode())
                mFragmentPagerAdapterbackground.notifyDataSetChanged()
                openView(mLlViewPagerBackground)
            }
            2 -> {
                mFragmentPagerAdaptersticker = FragmentAdapterSticker(supportFragmentManager)
                mViewPagerSticker.adapter = mFragmentPagerAdaptersticker
                mTabLayoutSticker.setupWithViewPager(mViewPagerSticker)
                mFragmentPagerAdaptersticker.notifyDataSetChanged()
                val o = mStickerList[0]
                mSRefCode = Integer.parseInt(o.getRefcode())
                mFragmentPagerAdaptersticker.notifyDataSetChanged()
                openView(mLlViewPagerSticker)
            }
            3 -> {
                mFragmentPagerAdapteroverlay = FragmentAdapterOverlay(supportFragmentManager)
                mViewPagerOverlay.adapter = mFragmentPagerAdapteroverlay
                mTabLayoutOverlay.setupWithViewPager(mViewPagerOverlay)
                mFragmentPagerAdapteroverlay.notifyDataSetChanged()
                val o = mOverlayList[0]
                mORefCode = Integer.parseInt(o.getRefcode())
                mFragmentPagerAdapteroverlay.notifyDataSetChanged()
                openView(mLlViewPagerOverlay)
            }
            else -> {
            }
        }
    }

    // Json Requests
    private fun jsonReqOverlays(jObj: JSONObject) {
        // Expects a categories array of objects and copies name and id when present; a missing key
        // leaves that field unset. A JSONException, such as from a missing array or a non-object
        // element, ends the loop, and entries added so far remain. Entries are appended, so a
        // second call would add the categories again.
        try {
            val jArray = jObj.getJSONArray("categories")
            for (i in 0 until jArray.length()) {
                val pojo = StickerPOJO()
                val jsonObject = jArray.getJSONObject(i)
                if (jsonObject.has("name")) {
                    pojo.setName(jsonObject.getString("name"))
                }
                if (jsonObject.has("id")) {
                    pojo.setRefcode(jsonObject.getString("id"))
                }
                mOverlayList.add(pojo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    private fun jsonReqStickers(jObj: JSONObject) {
        // Same parsing as jsonReqOverlays, appending into mStickerList.
        try {
            val jArray = jObj.getJSONArray("categories")
            for (i in 0 until jArray.length()) {
                val pojo = StickerPOJO()
                val jsonObject = jArray.getJSONObject(i)
                if (jsonObject.has("name")) {
                    pojo.setName(jsonObject.getString("name"))
                }
                if (jsonObject.has("id")) {
                    pojo.setRefcode(jsonObject.getString("id"))
                }
                mStickerList.add(pojo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    private fun jsonRequestMainBg(jObj: JSONObject) {
        // Same parsing again, appending BgMainPOJO entries into mBGMainList and also logging the
        // exception message.
        try {
            val jArray = jObj.getJSONArray("categories")
            for (i in 0 until jArray.length()) {
                val pojo = BgMainPOJO()
                val jsonObject = jArray.getJSONObject(i)
                if (jsonObject.has("name")) {
                    pojo.setName(jsonObject.getString("name"))
                }
                if (jsonObject.has("id")) {
                    pojo.setRefcode(jsonObject.getString("id"))
                }
                mBGMainList.add(pojo)

            }
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.i("jsonmainbg", "exception" + e.message)
        }
    }

    internal fun closeView(view: View) {
        // Mirror of openView: only a VISIBLE view is hidden with the bottom-down animation, and a
        // panel that is already GONE is skipped.
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
            view.startAnimation(mBottomDown)
        }

    }

    //Helper function
    private fun hideAll(){
        // Closes all eight panels. Callers then open the single panel they need.
        closeView(mRvFont)
        closeView(mLlViewPagerOverlay)
        closeView(mLlViewPagerSticker)
        closeView(mLlViewPagerBackground)
        closeView(mLlArtSelection)
        closeView(mLlText)
        closeView(mRvColor)
        closeView(mLlSbBlend)

    }

    //Admob Tasks

    private fun loadAdMobInterstital() {
        // Closing this ad is the second route to EffectActivity after the forward button, so the
        // screen finishes only once the ad is gone. A failed load retries at once with a new
        // request.
        mAdmobInterstitial.adListener = object : AdListener() {

            override fun onAdClosed() {
                startActivity(Intent(this@EditActivity, EffectActivity::class.java))
                finish()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                println("adzzz dialogad admob full ad error $errorCode")
                mAdmobInterstitial.loadAd(AdRequest.Builder().build())

            }
        }
    }

    private fun loadAdMobInterstitalStk() {
        // Reloads after every close and every failure, so the next Art tap may have a fresh ad
        // ready.
        mAdmobInterstitialStk.adListener = object : AdListener() {

            override fun onAdClosed() {
                mAdmobInterstitialStk.loadAd(AdRequest.Builder().build())
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                mAdmobInterstitialStk.loadAd(AdRequest.Builder().build())

            }
        }
    }
    //TaskManager Json

    private fun loadStickers(){
        // Each fetch gets a request code and a JsonListenerAdapter wrapping the matching parse
        // function. The background fetch is the only one called without a name string.
        JsonFetching(this@EditActivity,STICKERREFCODE, "stickers", JsonListenerAdapter(::jsonReqStickers))
    }

    private fun loadOverlays(){
        JsonFetching(this@EditActivity,OVERLAYREFCODE, "overlays", JsonListenerAdapter(::jsonReqOverlays))

    }

    private fun loadMainBackgrounds(){
        JsonFetching(this@EditActivity,SBGREFCODE,JsonListenerAdapter(::jsonRequestMainBg))
    }

    private fun addStickerViewBitmapNew(bitmap: Bitmap){
        // The new view is added last, so it is drawn above earlier stickers. It becomes
        // mStickerView and is appended to mAddedStickerList in the same order as the frame's
        // children.
        mStickerSet = true
        val stickerViewNew = StickerViewNew(this)
        stickerViewNew.setBitmap(bitmap)
        stickerViewNew.setOperationListener(object : StickerViewNew.OperationListener {
            override fun onDeleteClick(stickerViewNew: StickerViewNew) {
                // Removes the sticker whose delete icon was tapped.
                if (mFlSticker.childCount > 0) {
                    mAddedStickerList.remove(stickerViewNew)
                    mFlSticker.removeView(stickerViewNew)
                    closeView(mLlSbBlend)
                    // If stickers remain, the new top one gets borders and becomes mStickerView, and
                    // the slider shows its opacity.
                    if (mFlSticker.childCount > 0) {
                        mStickerView = mFlSticker.getChildAt(mFlSticker.childCount - 1) as StickerViewNew
                        mStickerView.drawBorders(true)
                        // mStickerView is reassigned before the progress is set, because setting
                        // the progress fires the blend listener, which writes the value into
                        // mStickerView.
                        mSbBlend.progress = mStickerView.opacity
                        openView(mLlSbBlend)
                    }
                }
            }

            override fun onEdit(stickerViewNew: StickerViewNew) {
                // Turns off borders on every child, then selects the tapped sticker. hideAll also
                // closes the blend slider, so openView has to come after it. Setting the progress
                // afterwards echoes the sticker's own opacity back through the blend listener.
                for (i in 0 until mFlSticker.childCount) {
                    (mFlSticker.getChildAt(i) as StickerViewNew).drawBorders(false)
                }
                stickerViewNew.drawBorders(true)
                mStickerView = stickerViewNew
                hideAll()
                openView(mLlSbBlend)
                mSbBlend.progress = mStickerView.opacity


            }

            override fun onTop(stickerViewNew: StickerViewNew) {
            }
        })
        mAddedStickerList.add(stickerViewNew)
        mStickerView = stickerViewNew
        mFlSticker.addView(stickerViewNew)

    }


    // Re-adds the added stickers after the frame was cleared
    private fun addAllChilds(){
        // Clears the frame, then rebuilds every sticker. The old views are first copied to
        // mAddedStickerList2, because addStickerViewBitmapNew appends to mAddedStickerList and
        // iterating that list while appending would throw ConcurrentModificationException. Only
        // each old view's bitmap is passed on, and afterwards mStickerView is the last rebuilt
        // sticker. With no added stickers, the frame stays empty.
        mFlSticker.removeAllViews()
        if (mAddedStickerList.size > 0) {
            mAddedStickerList2.clear()
            mAddedStickerList2.addAll(mAddedStickerList)
            mAddedStickerList.clear()
            for(addedSticker in mAddedStickerList2){
                val bitmap = addedSticker.getImageBitmap()
                addStickerViewBitmapNew(bitmap)
            }
        }
    }



}
