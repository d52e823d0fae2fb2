/*
 * Shows a list of units, each expanded into its rooms, built from lists passed in through
 * newInstance arguments. onCreateView reads the arguments before building the adapter, because the
 * adapter's counts come straight from those lists. Every group starts expanded, the header back
 * button pops the fragment back stack, and room taps are forwarded to an optional
 * UnitChildClickListener set by the host.
 */
package com.privadex.gy1872.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.bean.RoomBean;
import com.privadex.gy1872.utils.ToastUtil;

import java.util.ArrayList;

public class UnitFragment extends Fragment implements ExpandableListView.OnChildClickListener, View.OnKeyListener {

    private ExpandableListView elv_unit;
    private MyEAdapter meAdapter;
    /**
     * Parallel lists: roomlist entry i holds the rooms of unitlist entry i, so both must have the
     * same length or getChildrenCount will index past the end.
     */
    private ArrayList<String> unitlist;
    private ArrayList<ArrayList<RoomBean>> roomlist;

    /**
     * Argument keys shared by newInstance, which writes the lists, and getData, which reads them.
     */
    private static final String UNITLIST = "unitList";
    private static final String ROOMLIST = "roomList";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit, container, false);
        // getData must run before initView; otherwise the lists are still null when the adapter
        // counts the groups.
        getData();
        initHeader(view);
        initView(view);
        return view;
    }

    /**
     * Stores the unit names as a string list and the nested room lists as a Serializable, so
     * RoomBean has to be serializable for the bundle.
     */
    public static UnitFragment newInstance(ArrayList<String> unitlist, ArrayList<ArrayList<RoomBean>> roomlist) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(UNITLIST, unitlist);
        bundle.putSerializable(ROOMLIST, roomlist);
        UnitFragment unitFragment = new UnitFragment();
        unitFragment.setArguments(bundle);
        return unitFragment;
    }

    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            unitlist = bundle.getStringArrayList(UNITLIST);
            roomlist = (ArrayList<ArrayList<RoomBean>>) bundle.getSerializable(ROOMLIST);
            // On the call from onCreateView the adapter does not exist yet, so the notify only
            // happens if getData is called again after initView.
            if (meAdapter != null) {
                meAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initHeader(View view) {
        ((TextView) view.findViewById(R.id.tv_header_title)).setText("请选择房号");
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the back stack returns to whatever screen added this fragment through a
                // transaction.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void initView(View view) {
        elv_unit = (ExpandableListView) view.findViewById(R.id.elv_unit);
        meAdapter = new MyEAdapter(getActivity());
        elv_unit.setAdapter(meAdapter);
        elv_unit.setOnChildClickListener(this);
        // Removing the group indicator and expanding every group shows all rooms at once, with no
        // arrow to suggest collapsing.
        elv_unit.setGroupIndicator(null);
        for (int i = 0; i < meAdapter.getGroupCount(); i++) {
            elv_unit.expandGroup(i);
        }
    }


    /**
     * Reads unitlist and roomlist from the enclosing fragment on each call rather than keeping
     * copies, so it reflects whatever those fields point to when the list asks.
     */
    private class MyEAdapter extends BaseExpandableListAdapter {

        private Activity activity;

        public MyEAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getGroupCount() {
            return unitlist.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return roomlist.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return unitlist.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return roomlist.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group and child reports id 0, and hasStableIds is false, so the list does not
            // rely on these ids.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.row_unit_main, null);
            }
            TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            tv_unit.setText(unitlist.get(groupPosition));

            // The group row is made clickable so that it handles taps itself.
            convertView.setClickable(true);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.row_unit_sub, null);
            }
            TextView tv_room = (TextView) convertView.findViewById(R.id.tv_room);
            // Each room row shows the RoomBean's remark text.
            tv_room.setText(roomlist.get(groupPosition).get(childPosition).getRemark());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Optional; while it is null, room taps are still consumed but nothing else happens.
     */
    private UnitChildClickListener unitChildClickListener;

    public void setUnitChildClickListener(UnitChildClickListener unitChildClickListener) {
        this.unitChildClickListener = unitChildClickListener;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Always returns true, so the list treats every child click as handled whether or not a
        // listener is set.
        if (unitChildClickListener != null) {
            unitChildClickListener.onUnitChildClick(parent, v, groupPosition, childPosition, id);
        }
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key only shows a toast; returning false lets the event keep propagating to
        // other handlers.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ToastUtil.showToast(getActivity(), "back");
                break;
            default:

                break;
        }
        return false;
    }

    /**
     * Implemented by the host to learn which room was chosen, by group and child position.
     */
    public interface UnitChildClickListener {
        void onUnitChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);
    }
}
