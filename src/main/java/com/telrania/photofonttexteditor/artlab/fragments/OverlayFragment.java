/*
 * Fetches a JSON list of overlay images and shows them in a horizontal RecyclerView, relaying
 * picks to the host activity. newInstance puts a reference code under overlayref. onCreateView
 * reads it back, starts JsonFetching when the network is available, and attaches an
 * RvSubStickerAdapter that shares the list the response parser refills. The adapter gets this
 * fragment as its StickerListener, and the fragment forwards clicks, load starts and errors to the
 * activity's FragmentListener sticker callbacks.
 */
package com.telrania.photofonttexteditor.artlab.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.photofonttexteditor.artlab.R;
import com.telrania.photofonttexteditor.artlab.listeners.FragmentListener;
import com.telrania.photofonttexteditor.artlab.listeners.StickerListener;
import com.telrania.photofonttexteditor.artlab.model.JsonFetching;
import com.telrania.photofonttexteditor.artlab.model.RvSubStickerAdapter;
import com.telrania.photofonttexteditor.artlab.pojos.StickerSubPOJO;
import com.telrania.photofonttexteditor.artlab.utils.MyUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayFragment extends Fragment implements StickerListener {

    /**
     * Sent to JsonFetching; it is 0 when no arguments or no overlayref entry exist.
     */
    private int mOverlayRefCode;
    private RecyclerView mRecyclerView;
    /**
     * One instance per onCreateView, shared with the adapter, so the parser refills it rather than
     * replacing it.
     */
    private ArrayList<StickerSubPOJO> mOverlaySubList;
    private RvSubStickerAdapter mRvOverlayAdapter;

    private void jsonReqSubStickers(JSONObject response) {

        // Cleared first so a second response replaces the items rather than adding to them.
        mOverlaySubList.clear();

        // Missing keys throw before the loop and leave the list empty. An error partway through
        // keeps the items added so far but skips the notify.
        try{

            String mBaseUrl = response.getString("imageUrl");
            // Every match of the old host in the base is rewritten before any item URL is built.
            mBaseUrl = mBaseUrl.replace("legacy-images.example","images.example");
            JSONArray resultsArray = response.getJSONArray("overlays");

            for (int i = 0; i < resultsArray.length(); i++) {

                StickerSubPOJO stickerSubPOJO = new StickerSubPOJO();

                JSONObject object = resultsArray.getJSONObject(i);

                // Entries lacking image still add an item with no image, which keeps indices
                // aligned with the array.
                if (object.has("image"))
                    stickerSubPOJO.setImage(mBaseUrl+object.getString("image"));
                mOverlaySubList.add(stickerSubPOJO);
            }

            Log.i("zxzx","Overlays Size "+mOverlaySubList.size());
            // onDetach drops the adapter, so a response that arrives later only fills the list.
            if (mRvOverlayAdapter != null)
                mRvOverlayAdapter.notifyDataSetChanged();

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadSubStickers() {

        // The callback routes each delivered response to the parser, and the ref code is passed
        // along unchanged.
        new JsonFetching(getActivity(), mOverlayRefCode,
                response -> jsonReqSubStickers(response));
    }

    /**
     * Uses overlayref, the same key onCreateView reads, so the code survives recreation from the
     * arguments.
     */
    public static OverlayFragment newInstance(int overlayRefCode) {

        OverlayFragment overlayFragment = new OverlayFragment();
        Bundle args = new Bundle();
        args.putInt("overlayref", overlayRefCode);
        overlayFragment.setArguments(args);
        return overlayFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mOverlaySubList = new ArrayList<>();
        MyUtils myUtils = new MyUtils(getActivity());

        if (getArguments() != null) {
            mOverlayRefCode = getArguments().getInt("overlayref");
        }

        // When offline, no request is made and the list shown stays empty.
        if (myUtils.isNetworkAvailable()) {
            loadSubStickers();
        } else
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_SHORT).show();

        // The adapter is created after the fetch starts. A response handled before this point
        // skips the notify, and the adapter then shows the already-filled list.
        View view = inflater.inflate(R.layout.rv_overlay_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.rv_overlay_fragment);

        mRvOverlayAdapter = new RvSubStickerAdapter(getActivity(), mOverlaySubList,
                this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mRvOverlayAdapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared list, drops the adapter reference and detaches the adapter from the
        // view.
        mOverlaySubList.clear();
        mRvOverlayAdapter = null;
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onStickerClicked(Bitmap bgBitmap) {
        // The host activity must implement FragmentListener or the cast throws, and once detached
        // the result is discarded.
        FragmentListener fragmentListener = (FragmentListener) getActivity();
        if (fragmentListener != null)
            fragmentListener.onStickerLoaded(bgBitmap);
    }

    @Override
    public void onStickerError() {
        FragmentListener fragmentListener = (FragmentListener) getActivity();
        // Passes the adapter's error on to the activity, and skips it when detached.
        if (fragmentListener != null)
            fragmentListener.onStickerError();
    }

    @Override
    public void onStickerLoadingStarted() {
        // Forwards the loading signal under the same sticker callback name the activity exposes.
        FragmentListener fragmentListener = (FragmentListener) getActivity();
        if (fragmentListener != null)
            fragmentListener.onStickerLoadingStarted();
    }
}
