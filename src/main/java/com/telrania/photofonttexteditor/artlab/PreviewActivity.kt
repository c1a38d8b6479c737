/*
 * Lets the user choose a source photo from the camera or the gallery, decodes it with ResizeImage
 * into CustomCropActivity's static CropBitmap field, then opens that screen and closes this one.
 * Each button records its mode in mCamMode and checks the three permissions; if any is missing it
 * requests them, and onRequestPermissionsResult resumes the recorded flow once all are granted.
 * The camera writes into a temp file whose path lives in mCameraPath and survives recreation
 * through the saved-state bundle. Both results arrive in onActivityResult. The screen also shows a
 * banner ad, loops a slide animation, and fills a four-column grid of other apps when
 * onLoadingMoreAppsFinish is called.
 */
package com.telrania.photofonttexteditor.artlab

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrania.photofonttexteditor.artlab.listeners.MoreAppsListener
import com.telrania.photofonttexteditor.artlab.model.LoadMoreApps
import com.telrania.photofonttexteditor.artlab.pojos.MoreAppPOJO
import com.telrania.photofonttexteditor.artlab.utils.ImageFileFilter
import com.telrania.photofonttexteditor.artlab.utils.MyUtils
import com.telrania.photofonttexteditor.artlab.utils.ResizeImage
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.ironsource.mediationsdk.IronSource
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class PreviewActivity : AppCompatActivity(), Animation.AnimationListener, MoreAppsListener {
    lateinit private var resizeImage: ResizeImage
    lateinit private var mBtnCamera: Button
    lateinit private var mBtnGallery: Button
    lateinit private var mAnimScale: Animation
    lateinit private var mAnimSlideRight: Animation
    lateinit private var rlRootView: RelativeLayout
    lateinit private var mLlAdContainer: LinearLayout
    lateinit private var mGmsAdView: com.google.android.gms.ads.AdView
    lateinit private var mTxtMoreApps: TextView
    lateinit private var rvMoreApps: RecyclerView
    lateinit var mAlMoreApps: ArrayList<MoreAppPOJO>

    /**
     * Set only by createImageFile or restored in onCreate; reading it before either happens
     * throws, which the outer catch in onActivityResult turns into a toast and finish().
     */
    lateinit private var mCameraPath: String

    /**
     * Remembers which button started a permission request, because the permission callback has no
     * other way to know which flow to resume.
     */
    private var mCamMode = false

    /**
     * Both flows require all three permissions, since hasPermissions is always called with the
     * whole array.
     */
    private val mPermissions = arrayOf<String>(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    companion object{
        // Passed to LoadMoreApps together with this activity as its listener.
        private val REFMOREAPPS = 535
    }
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // May return null when external storage is unavailable, in which case createTempFile falls
        // back to the system temp directory.
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts random characters between the prefix and ".jpg", so two captures
        // within the same second still get distinct files.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // Remember the path so the captured photo can be loaded afterwards
        mCameraPath = image.absolutePath
        return image
    }

    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app can handle the capture intent, nothing happens and the user gets no message.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            // An IOException is swallowed and leaves photoFile null, so the capture is skipped
            // without feedback.
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                val photoURI: Uri = FileProvider.getUriForFile(
                    this,
                    packageName + ".provider",
                    photoFile
                )
                // With EXTRA_OUTPUT the camera writes the full photo to this URI and returns no
                // image in data, which is why onActivityResult loads mCameraPath instead.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, 1)
            }
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and when context is
     * null; otherwise it returns false at the first denied permission, and a null element throws
     * through the !!.
     */
    private fun hasPermissions(context:Context?, vararg permissions: String?): Boolean {
        if (VERSION.SDK_INT >= VERSION_CODES.M && context != null && permissions != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission!!
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code and grantResults are ignored; all permissions are checked again, and if
        // any is still denied the flow silently stops.
        if (hasPermissions(this, *mPermissions)) {
            if (mCamMode) {
                dispatchTakePictureIntent()
            } else {
                previewGallery()
            }
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays null when the camera was cancelled or no branch matched, which leads to the
        // fallback toast below.
        var imagePath: String? = null

        try {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    imagePath = mCameraPath
                    // launchActivity finishes this screen, but the method still continues to the
                    // picker check and to the return at the imagePath test.
                    launchActivity(mCameraPath)
                }
            }
            // Example: with the camera cancelled, resultCode is not RESULT_OK, imagePath stays
            // null, and unless the picker branch handles the result the "select Image again" toast
            // is shown.
            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                // A failure while reading the picked image asks for another pick
                try {
                    val images =
                        ImagePicker.getImages(data) as ArrayList<Image>
                    // The picker is started in single mode, so only the first entry is used; an
                    // empty list throws and ends up in the inner catch.
                    val image: Image = images[0]
                    imagePath = image.getPath()

                    if(null != imagePath) {
                        val extensionFilter = ImageFileFilter(File(imagePath))
                        // An unsupported extension only shows a toast and returns, keeping this
                        // screen open for another attempt.
                        if (!extensionFilter.accept(File(imagePath))) {
                            Toast.makeText(this, "Please Select Only Supported Images", Toast.LENGTH_SHORT)
                                .show()

                            return
                        }

                        launchActivity(imagePath)
                    }
                    else {
                        // Throwing here routes a missing path to the same "select again" toast as
                        // any other read failure.
                        throw NullPointerException()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            // A non-null path means a launch was already attempted, so the fallback toast must be
            // skipped.
            if(null!=imagePath) {
                return
            }

            Toast.makeText(this, "please select Image again", Toast.LENGTH_SHORT).show()

        } catch (ex: Exception) {
            Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_SHORT).show()
            ex.printStackTrace()
            finish()
        }
    }

    // The camera app may outlive this screen: the photo's path comes back with the recreated one
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check is needed because reading an unset lateinit throws; the path
        // exists only after createImageFile has run.
        if (::mCameraPath.isInitialized) outState.putString("cameraPath", mCameraPath)
    }

    private fun launchActivity(imagePath: String?) {
        // The decoded bitmap is handed over through a static field rather than the Intent, and
        // finish() removes this screen from the back stack.
        CustomCropActivity.CropBitmap = resizeImage.getBitmap(imagePath)
        val intent = Intent(this, CustomCropActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun loadGmsBannerAd() {
        // The view has to be in the container before the request loads, otherwise the ad loads but
        // is never shown.
        mLlAdContainer.addView(mGmsAdView)

        val mAdRequest: AdRequest = AdRequest.Builder().build()
        mGmsAdView.loadAd(mAdRequest)
    }

    private fun previewGallery() {

        // folderMode(false) lists images without folder grouping and showCamera(true) adds an
        // in-picker camera tile; the result is recognised by ImagePicker.shouldHandle in
        // onActivityResult.
        ImagePicker.create(this).theme(R.style.AppTheme)
            .folderMode(false).showCamera(true).single().start()

    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        // Restored first so a camera result delivered to a recreated activity can still find the
        // photo file.
        savedInstanceState?.getString("cameraPath")?.let { mCameraPath = it }

        try {
            setIds()
            val mMyUtils: MyUtils = MyUtils(this)
            // With the listener set, onAnimationEnd restarts the slide five seconds after each
            // run, forming an endless loop.
            mAnimSlideRight.setAnimationListener(this)
            mAlMoreApps = ArrayList<MoreAppPOJO>()

            mGmsAdView = AdView(this)
            resizeImage = ResizeImage(this)
            // Size and unit id must be set before loadAd is called in loadGmsBannerAd.
            mGmsAdView.setAdSize(AdSize.BANNER)
            mGmsAdView.setAdUnitId(getString(R.string.admob_banner_id))

            loadGmsBannerAd()
            mTxtMoreApps.startAnimation(mAnimSlideRight)
            mBtnCamera.setAnimation(mAnimScale)
            mBtnGallery.setAnimation(mAnimScale)

            // The list arrives later through onLoadingMoreAppsFinish, which builds the grid.
            LoadMoreApps(this,REFMOREAPPS,this)
            mMyUtils.setFont(rlRootView)

            if (!mMyUtils.isNetworkAvailable()) {
                Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show()
            }
            // Both buttons set mCamMode before a possible permission request, so the callback
            // resumes the matching flow.
            mBtnCamera.setOnClickListener {
                mCamMode = true
                if (!hasPermissions(this, *mPermissions)) {
                    ActivityCompat.requestPermissions(this, mPermissions, 1)
                } else {
                    dispatchTakePictureIntent()
                }
            }

            mBtnGallery.setOnClickListener {
                mCamMode = false
                if (!hasPermissions(this, *mPermissions)) {
                    ActivityCompat.requestPermissions(this, mPermissions, 1)
                } else {
                    previewGallery()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()

        }

    }

    protected override fun onDestroy() {
        super.onDestroy()
        mGmsAdView.destroy()
        rvMoreApps.adapter=null
    }

    public override fun onPause() {
        super.onPause()
        // IronSource is told about every pause and resume of this screen.
        IronSource.onPause(this)
    }

    public override fun onResume() {
        super.onResume()
        IronSource.onResume(this)
    }

    private fun setIds() {
        mBtnCamera = findViewById(R.id.btn_camera_preview)
        mBtnGallery = findViewById(R.id.btn_gallery_preview)
        rlRootView = findViewById(R.id.rootView_preview)
        mLlAdContainer = findViewById(R.id.banner_ad_container_preview)
        rvMoreApps = findViewById(R.id.rv_moreapps_preview)
        mTxtMoreApps = findViewById<TextView>(R.id.txt_moreapps_preview)
        mAnimScale = AnimationUtils.loadAnimation(this, R.anim.scale)
        mAnimSlideRight = AnimationUtils.loadAnimation(this, R.anim.slide_right)
    }

    override fun onBackPressed() {

        // Back opens a confirmation instead of closing; setCancelable(false) means only Yes or No
        // can dismiss it.
        val builder = AlertDialog.Builder(
            this@PreviewActivity
        )
        builder.setTitle("Exit")
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage("Do you really want to exit?")
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, which -> finish() }
            .setNegativeButton("No") { dialog, which ->
                dialog.cancel()
            }

        builder.create()
        builder.show()
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {

        // Handler() binds to the main thread's looper, so the restart runs on the UI thread 5000
        // ms after each run ends.
        Handler().postDelayed({
            mTxtMoreApps?.startAnimation(mAnimSlideRight)
        }, 5000)
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onLoadingMoreAppsFinish(mMoreAppsAl: ArrayList<MoreAppPOJO>) {
        // The adapter holds no list of its own; it reads mAlMoreApps, so assigning the new list
        // and calling notifyDataSetChanged is enough to show it.
        val mMoreAppsAdapter:MoreAppsAdapter=MoreAppsAdapter()
        rvMoreApps.layoutManager=GridLayoutManager(this,4)
        rvMoreApps.adapter=mMoreAppsAdapter
        mAlMoreApps=mMoreAppsAl
        mMoreAppsAdapter.notifyDataSetChanged()
    }

    inner class MoreAppsAdapter: RecyclerView.Adapter<MoreAppsAdapter.ViewHolder>(){
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {

                if(mAlMoreApps.size>0){
                    // holder.adapterPosition is used instead of position, so the bound data
                    // matches the holder's current place in the list.
                    Picasso.get().load(mAlMoreApps.get(holder.adapterPosition).getAppiconImage()).into(holder.mItemAppIcon);
                    holder.mItemAppName?.text = mAlMoreApps.get(holder.adapterPosition).getAppName()

                    holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
                        override fun onClick(v: android.view.View?) {
                            // adapterPosition is -1 once the holder is detached, and this guard
                            // prevents an index error on a late click.
                            if (holder.adapterPosition >= 0) {
                                val appId: String = mAlMoreApps.get(holder.adapterPosition).getAppId();
                                // The stored app id is parsed as a URI and opened by whatever app
                                // handles ACTION_VIEW for it.
                                val moreAppIntent =
                                    Intent(Intent.ACTION_VIEW, Uri.parse(appId));
                                startActivity(moreAppIntent);
                            }
                        }

                    });

                }
            }catch (e : Exception){e.printStackTrace()}
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view:View=layoutInflater.inflate(R.layout.app_row_layout, parent, false);
            return ViewHolder(view)
        }

        /**
         * The count reads the outer list live, so it changes as soon as mAlMoreApps is reassigned.
         */
        override fun getItemCount(): Int =mAlMoreApps.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val mItemAppIcon: ImageView;
            internal val mItemAppName: TextView;

            /**
             * Child views are looked up once per holder, not on every bind.
             */
            init {
                mItemAppIcon=itemView.findViewById(R.id.appicon);
                mItemAppName=itemView.findViewById(R.id.apptext);
            }
        }

    }
}
