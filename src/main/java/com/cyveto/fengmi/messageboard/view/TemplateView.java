/*
 * The template screen's view: a status, with or without a message, and the list of templates to
 * show.
 */
package com.cyveto.fengmi.messageboard.view;

import com.cyveto.fengmi.view2.BaseView;
import com.mineza.fengmi.api.model.Template;

import java.util.List;

/**
 * 留言板模板视图
 */
public interface TemplateView extends BaseView {

    void setStatus(int status);

    void setStatusMessage(int status, String message);

    void showTemplates(List<Template> templates);
}
