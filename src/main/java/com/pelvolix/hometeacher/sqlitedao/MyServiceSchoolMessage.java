/*
 * ORMLite entity for table tb_school, where each row holds a title, a time string and content that
 * are read and written through plain accessors.
 */
package com.pelvolix.hometeacher.sqlitedao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_school")
public class MyServiceSchoolMessage {

    /**
     * The database assigns the id on insert; callers leave it unset for new rows.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * columnName ties each field to its SQLite column, so renaming the Java field leaves the
     * stored column name unchanged.
     */
    @DatabaseField(columnName = "schooltitle")
    private String schooltitle;
    @DatabaseField(columnName = "schooltime")
    private String schooltime;
    @DatabaseField(columnName = "schoolcontent")
    private String schoolcontent;
    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getSchooltitle() {
        return schooltitle;
    }
    public void setSchooltitle(String schooltitle) {
        this.schooltitle = schooltitle;
    }
    public String getSchooltime() {
        return schooltime;
    }
    public void setSchooltime(String schooltime) {
        this.schooltime = schooltime;
    }
    public String getSchoolcontent() {
        return schoolcontent;
    }
    public void setSchoolcontent(String schoolcontent) {
        this.schoolcontent = schoolcontent;
    }
}
