/*
 * ORMLite entity for table tb_system, storing a title, a time string and content per row.
 */
package com.pelvolix.hometeacher.sqlitedao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_system")
public class MySystemMessage {

	/**
	 * The database generates the id on insert, so new objects are created without setting it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "mytitle")
	private String mytitle;
    @DatabaseField(columnName = "mytime")
	private String mytime;
	@DatabaseField(columnName = "mycontent")
	private String mycontent;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMytitle() {
		return mytitle;
	}
	public void setMytitle(String mytitle) {
		this.mytitle = mytitle;
	}
	public String getMytime() {
		return mytime;
	}
	public void setMytime(String mytime) {
		this.mytime = mytime;
	}
	public String getMycontent() {
		return mycontent;
	}
	public void setMycontent(String mycontent) {
		this.mycontent = mycontent;
	}

}
