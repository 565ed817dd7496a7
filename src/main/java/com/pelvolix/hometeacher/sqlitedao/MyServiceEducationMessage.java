/*
 * ORMLite entity mapped to the local table tb_education, with one row per stored message holding a
 * title, a time kept as text, and body content. The getters and setters let ORMLite and callers
 * read and fill each field.
 */
package com.pelvolix.hometeacher.sqlitedao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_education")
public class MyServiceEducationMessage {

    /**
     * The database assigns this id on insert, so a new object needs no id set before it is
     * created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "educationtitle")
    private String educationtitle;
    @DatabaseField(columnName = "educationtime")
    private String educationtime;
    @DatabaseField(columnName = "educationcontent")
    private String educationcontent;
    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getEducationtitle() {
        return educationtitle;
    }
    public void setEducationtitle(String educationtitle) {
        this.educationtitle = educationtitle;
    }
    public String getEducationtime() {
        return educationtime;
    }
    public void setEducationtime(String educationtime) {
        this.educationtime = educationtime;
    }
    public String getEducationcontent() {
        return educationcontent;
    }
    public void setEducationcontent(String educationcontent) {
        this.educationcontent = educationcontent;
    }
}
