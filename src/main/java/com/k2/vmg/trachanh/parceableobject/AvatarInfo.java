package com.k2.vmg.trachanh.parceableobject;

import java.util.ArrayList;

/** Gender and avatar item ids of a seated player. */
public class AvatarInfo {
	public int gender;
	public ArrayList<Integer> lstAvatarId;

	public AvatarInfo(int gender, ArrayList<Integer> lstAvatarId) {
		this.gender = gender;
		this.lstAvatarId = lstAvatarId;
	}
}
