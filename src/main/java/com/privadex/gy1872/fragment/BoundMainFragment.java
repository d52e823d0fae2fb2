/*
 * Room-binding form hosted by BoundRoomActivity. Clicks on the room text and the commit button are
 * passed unchanged to the one listener set through setBoundMainClickListener; with no listener set
 * they do nothing. onActivityCreated hands the fragment's Handler to the activity, which is how
 * the chosen room text gets back into the room field.
 */
package com.privadex.gy1872.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.BoundRoomActivity;

/**
 * Room binding form: the chosen room, the phone number and the submit button; both clicks are
 * forwarded to the registered listener.
 */
public class BoundMainFragment extends Fragment implements View.OnClickListener {

    private TextView tv_room;
    private BoundMainClickListener boundMainClickListener;

    /**
     * Receives the "building unit room" text that BoundRoomActivity sends once a room is confirmed.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored; msg.obj must be a String, or the cast fails.
            if (msg.what == 0) {
                tv_room.setText((String) msg.obj);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bound_main, container, false);
        initHeader(view);
        tv_room = (TextView) view.findViewById(R.id.tv_room);
        tv_room.setOnClickListener(this);
        view.findViewById(R.id.bt_commit).setOnClickListener(this);
        return view;
    }

    /**
     * Runs only once the activity exists, so the cast below needs this fragment to be hosted by
     * BoundRoomActivity. The handler must be registered here before any room text can arrive.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BoundRoomActivity) getActivity()).setHandler(handler);
    }

    private void initHeader(View view) {
        ((TextView) view.findViewById(R.id.tv_header_title)).setText("绑定房号");
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole activity, unlike the building list, which only pops the
                // back stack.
                getActivity().finish();
            }
        });
    }

    public void setBoundMainClickListener(BoundMainClickListener boundMainClickListener) {
        this.boundMainClickListener = boundMainClickListener;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed as is, so the listener tells the room field and the commit
        // button apart by id.
        if (boundMainClickListener != null) {
            boundMainClickListener.onMainClick(v);
        }
    }

    public interface BoundMainClickListener {
        void onMainClick(View v);
    }
}
