// Stand-in for the Easemob chat SDK's group manager: holds the public groups the chat server would list.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	private EMGroupManager() {
		addGroup(new EMGroup("g1", "旧货换新一群"));
		addGroup(new EMGroup("g2", "旧货换新二群"));
		addGroup(new EMGroup("g3", "业主交流群"));
	}

	private void addGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * No server is contacted: this always returns the three groups built in the constructor and
	 * never throws.
	 */
	public List<EMGroupInfo> getAllPublicGroupsFromServer() throws EaseMobException {
		List<EMGroupInfo> infos = new ArrayList<EMGroupInfo>();
		for (EMGroup group : groups.values()) {
			infos.add(new EMGroupInfo(group.getGroupId(), group.getGroupName()));
		}
		return infos;
	}

	public EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}
}
