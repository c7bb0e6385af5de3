package com.netease.eplay.image.upload;

/**
 * 错误原因:
 *
 */
public enum UploadErrorCode {
	/*参数无效或未设置*/
	INVALID_PARAMS,
	/*无图错误*/
	NO_IMAGE_TO_UPLOAD,
	/*本地文件IO异常*/
	FILE_IO_ERROR,
	/*网络IO或连接超时*/
	NET_IO_ERROR,
	/*接收到错误的图片上传消息*/
	RECV_ERROR_MESSAGE,
	/*空的图片ID*/
	EMPTY_IMAGE_ID,
	/*未知异常*/
	UNKNOWN;
}
