/*
 * Shows a horizontally scrolling list of background images fetched as JSON, and passes the user's
 * choice to the host activity. newInstance stores a reference code in the arguments. onCreateView
 * reads that code, starts a JsonFetching request when the network is up, and binds an adapter to a
 * list that the response callback refills in place. The fragment is handed to the adapter as its
 * RvBgListener, and its click, loading and error callbacks relay to the activity, which must
 * implement FragmentListener.
 */
package com.telrania.photofonttexteditor.artlab.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.telrania.photofonttexteditor.artlab.listeners.RvBgListener;
import com.telrania.photofonttexteditor.artlab.model.JsonFetching;
import com.telrania.photofonttexteditor.artlab.model.RvBackgroundAdapter;
import com.telrania.photofonttexteditor.artlab.pojos.BgSubPOJO;
import com.telrania.photofonttexteditor.artlab.utils.MyUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgFragment extends Fragment implements RvBgListener {

    /**
     * Passed to JsonFetching. It stays 0 when there are no arguments, and Bundle.getInt also
     * returns 0 when the bgref entry is absent.
     */
    private int mBgRefCode;
    private RecyclerView mRecyclerView;
    /**
     * Created in onCreateView and shared by reference with the adapter, so the parser must refill
     * this same instance rather than assign a new list.
     */
    private ArrayList<BgSubPOJO> mBgSubList;
    private RvBackgroundAdapter mRvBackgroundAdapter;

    private void jsonRequestSubBg(JSONObject response) {

        // Clearing first makes a repeated response replace the items instead of appending to them.
        mBgSubList.clear();

        // A missing imageurl or backgrounds key throws before the loop, which leaves the list
        // empty and unnotified. A failure inside the loop keeps the items added so far but also
        // skips the notify.
        try{

            String mBaseUrl = response.getString("imageurl");
            // Rewrites every occurrence of the old host in the base, so all item URLs built below
            // use the new one.
            mBaseUrl = mBaseUrl.replace("legacy-images.example","images.example");
            JSONArray resultsArray = response.getJSONArray("backgrounds");

            for (int i = 0; i < resultsArray.length(); i++) {

                BgSubPOJO bgSubPOJO = new BgSubPOJO();

                JSONObject object = resultsArray.getJSONObject(i);

                // An entry without image still adds an item with no image set, so list positions
                // keep matching array indices.
                if (object.has("image"))
                    bgSubPOJO.setImage(mBaseUrl+object.getString("image"));
                mBgSubList.add(bgSubPOJO);
            }

            Log.i("zxzx","Backgrounds Size "+mBgSubList.size());
            // onDetach drops the adapter, so a response that arrives later only fills the list.
            if (mRvBackgroundAdapter != null)
                mRvBackgroundAdapter.notifyDataSetChanged();

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadSubBackgrounds() {

        // The lambda sends each response that JsonFetching delivers to the parser.
        new JsonFetching(getActivity(), mBgRefCode,
                response -> jsonRequestSubBg(response));
    }

    /**
     * Stores the code under bgref, the key onCreateView reads back, so it is kept when the
     * fragment is recreated from its arguments.
     */
    public static BgFragment newInstance(int bgRefCode) {

        BgFragment bgFragment = new BgFragment();
        Bundle args = new Bundle();
        args.putInt("bgref", bgRefCode);
        bgFragment.setArguments(args);
        return bgFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onBgClicked(Bitmap bgBitmap) {
        Log.i("zxzx","onbgclicked in bg fragment");
        // The cast throws if the host activity does not implement FragmentListener. After detach,
        // getActivity is null and the bitmap is dropped.
        FragmentListener fragmentListener = (FragmentListener) getActivity();
        if (fragmentListener != null)
            fragmentListener.onBackgroundLoaded(bgBitmap);
    }

    @Override
    public void onBgError() {
        FragmentListener fragmentListener = (FragmentListener) getActivity();
        if (fragmentListener != null)
            fragmentListener.onBackgroundError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The list exists before the fetch starts, but the adapter is built later. If the callback
        // runs first, the parser's null check skips the notify, and the adapter is then created
        // over the already-filled list.
        mBgSubList = new ArrayList<>();
        MyUtils myUtils = new MyUtils(getActivity());

        if (getArguments() != null) {
            mBgRefCode = getArguments().getInt("bgref");
        }

        // With no network, no request is made, yet the view is still built and shows an empty
        // list.
        if (myUtils.isNetworkAvailable()) {
            loadSubBackgrounds();
        } else
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_SHORT).show();

        View view = inflater.inflate(R.layout.rv_background_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.rv_bg_fragment);


        mRvBackgroundAdapter = new RvBackgroundAdapter(getActivity(), mBgSubList,
                this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mRvBackgroundAdapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Empties the shared list and unhooks the adapter from both the field and the
        // RecyclerView.
        mBgSubList.clear();
        mRvBackgroundAdapter = null;
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onLoadingStarted() {
        // Relays the adapter's loading signal to the activity as onBgLoadingStarted, and does
        // nothing once the fragment is detached.
        FragmentListener fragmentListener = (FragmentListener) getActivity();
        if (fragmentListener != null)
            fragmentListener.onBgLoadingStarted();
    }
}
