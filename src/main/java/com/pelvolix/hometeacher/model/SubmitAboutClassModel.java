package com.pelvolix.hometeacher.model;

import com.pelvolix.hometeacher.javabean.covenantClass;

//发布covenantClass
public class SubmitAboutClassModel extends SaveDataModel<covenantClass> {
}
