/*
 * ORMLite entity for table tb_life, where each row holds a title, a time string and content that
 * are read and written through plain accessors.
 */
package com.pelvolix.hometeacher.sqlitedao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_life")
public class MyServiceLifeMessage {

    /**
     * The id is generated by the database on insert and serves as the row key for updates and
     * deletes.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "lifetitle")
    private String lifetitle;
    /**
     * Time is stored as a String, so sorting on this column compares text, not dates.
     */
    @DatabaseField(columnName = "lifetime")
    private String lifetime;
    @DatabaseField(columnName = "lifecontent")
    private String lifecontent;
    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getLifetitle() {
        return lifetitle;
    }
    public void setLifetitle(String lifetitle) {
        this.lifetitle = lifetitle;
    }
    public String getLifetime() {
        return lifetime;
    }
    public void setLifetime(String lifetime) {
        this.lifetime = lifetime;
    }
    public String getLifecontent() {
        return lifecontent;
    }
    public void setLifecontent(String lifecontent) {
        this.lifecontent = lifecontent;
    }
    
}
