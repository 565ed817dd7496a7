package com.pelvolix.hometeacher.model;

import com.pelvolix.hometeacher.javabean.HelpTeachTable;

//发布HelpTeachTable
public class SubmitHelpTeachModel extends SaveDataModel<HelpTeachTable> {
}
