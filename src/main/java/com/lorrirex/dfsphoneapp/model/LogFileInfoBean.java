/*
 * Serializable holder for one attachment's identifiers, file details and two upload-state flags,
 * with a plain getter and setter per field and no logic between them.
 */
package com.lorrirex.dfsphoneapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape; adding
 * or removing fields changes it and makes previously serialized instances unreadable.
 */
public class LogFileInfoBean implements Serializable {


	private static final String TAG = "LogFileInfoBean";

	/**
	 * All String fields start null until set; fileSize and isEnable are held as text, so any
	 * parsing or comparison is up to callers.
	 */
	private String assignWorkCode;
	private String linkItemId;
	private String linkItemType;
	private String attachmentId;
	private String filePath;
	private String fileSize;
	private String isEnable;
	private String originalFileName;
	private String fileType;
	private String inspectionAttachmentId;
	private String fileName;
	private String fileUrl;
	private String updateControlId;
	/**
	 * Both flags default to false; with accessors named isUpload/setUpload and
	 * isNewRecord/setNewRecord, accessor-based bean tools see properties upload and newRecord,
	 * while field-based tools see isUpload and isNewRecord.
	 */
	private boolean isUpload;
	private boolean isNewRecord;

	/**
	 * Accessors store and return references as given, with no null checks or trimming.
	 */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getInspectionAttachmentId() {
		return inspectionAttachmentId;
	}

	public void setInspectionAttachmentId(String inspectionAttachmentId) {
		this.inspectionAttachmentId = inspectionAttachmentId;
	}

	public String getAssignWorkCode() {
		return assignWorkCode;
	}

	public void setAssignWorkCode(String assignWorkCode) {
		this.assignWorkCode = assignWorkCode;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getLinkItemId() {
		return linkItemId;
	}

	public void setLinkItemId(String linkItemId) {
		this.linkItemId = linkItemId;
	}

	public String getLinkItemType() {
		return linkItemType;
	}

	public void setLinkItemType(String linkItemType) {
		this.linkItemType = linkItemType;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getUpdateControlId() {
		return updateControlId;
	}

	public void setUpdateControlId(String updateControlId) {
		this.updateControlId = updateControlId;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public boolean isNewRecord() {
		return isNewRecord;
	}

	public void setNewRecord(boolean isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

}
