/*
 * Plain holder for a community's nearby amenity texts, kept two ways: by amenity number in the
 * contentOfEquipN fields, and by amenity name in the named fields. Every field starts null.
 */
package com.oblalor.android.data.datamodel;

/**
 * 小区周边配套
 */
public class Equipment {
	// 按配套编号(equip_id)保存的内容
	public String contentOfEquip1;
	public String contentOfEquip2;
	public String contentOfEquip4;
	public String contentOfEquip6;
	public String contentOfEquip8;
	public String contentOfEquip9;
	public String contentOfEquip10;
	public String contentOfEquip13;
	public String contentOfEquip14;
	// 按配套名称保存的内容
	public String dining;
	public String supermarket;
	public String hospital;
	public String bank;
	public String transit;
	public String subway;
	public String nurserySchool;
	public String middleSchool;
	public String university;
}
