/*
 * Lists building names passed in through newInstance and forwards row clicks. The names travel in
 * the argument Bundle so they survive the fragment being recreated, and onCreateView binds them to
 * an ArrayAdapter. The back button pops the fragment back stack instead of closing the activity. A
 * click goes to the single BuildingItemClickListener when one is set.
 */
package com.privadex.gy1872.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privadex.gy1872.R;

import java.util.ArrayList;

/**
 * Lists the buildings by name; a row click is forwarded to the registered listener with the
 * row's position in the list given to newInstance.
 */
public class BuildingFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String BUILDINGLIST = "buildingList";

    private BuildingItemClickListener buildingItemClickListener;

    public static BuildingFragment newInstance(ArrayList<String> buildingNames) {
        Bundle bundle = new Bundle();
        // Arguments, unlike constructor parameters, are restored by the framework when the
        // fragment is recreated, so newInstance must be used instead of the constructor.
        bundle.putStringArrayList(BUILDINGLIST, buildingNames);
        BuildingFragment buildingFragment = new BuildingFragment();
        buildingFragment.setArguments(bundle);
        return buildingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_building, container, false);
        initHeader(view);
        ListView lv_building = (ListView) view.findViewById(R.id.lv_building);
        // The names are shown in the given order, so a click's position indexes the same list the
        // caller passed in.
        lv_building.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_building,
                R.id.tv_building, getArguments().getStringArrayList(BUILDINGLIST)));
        lv_building.setOnItemClickListener(this);
        return view;
    }

    private void initHeader(View view) {
        ((TextView) view.findViewById(R.id.tv_header_title)).setText("选择楼栋");
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous fragment while keeping the host activity open.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    public void setBuildingItemClickListener(BuildingItemClickListener buildingItemClickListener) {
        this.buildingItemClickListener = buildingItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener registered, a row click is dropped.
        if (buildingItemClickListener != null) {
            buildingItemClickListener.onBuildingItemClick(parent, view, position, id);
        }
    }

    public interface BuildingItemClickListener {
        void onBuildingItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
