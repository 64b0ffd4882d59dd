/*
 * Public-field record describing one file to download: its URL, file name, storage path, MIME
 * type, resource type and a result code. It can be filled all at once by the six-argument
 * constructor, or field by field through the setters or by direct assignment. No value is checked
 * or defaulted along the way.
 */
package cn.uc.downloadlib.parameter;

/**
 * 文件下载请求体。包含一个文件下载的所有信息
 *
 */
public class DownloadRequest {

	/**
	 * 下载Url
	 */
	public String url;
	
	/**
	 * 文件名称
	 */
	
	public String fileName;
	
	/**
	 * 文件存储路径
	 */
	
	public String filePath;
	
	/**
	 * Mime Type
	 */
	
	public String mimeType;
	
	/**
	 * 文件信息
	 */
	
	public DownloadEnums.ResourceType info;
	
	/**
	 * 结果代码
	 */
	
	public int errorCode;

	
	public DownloadRequest(){
		
	}
	
	/**
	 * Copies each argument into the matching field unchanged; null references are stored as they
	 * are.
	 */
	public DownloadRequest(java.lang.String _url , java.lang.String _fileName , java.lang.String _filePath , java.lang.String _mimeType , cn.uc.downloadlib.parameter.DownloadEnums.ResourceType _info , int _errorCode){
		url = _url;
		fileName = _fileName;
		filePath = _filePath;
		mimeType = _mimeType;
		info = _info;
		errorCode = _errorCode;
	}

	public void setUrl(java.lang.String _value){this.url = _value;}

	public void setFileName(java.lang.String _value){this.fileName = _value;}

	public void setFilePath(java.lang.String _value){this.filePath = _value;}

	public void setMimeType(java.lang.String _value){this.mimeType = _value;}

	public void setInfo(cn.uc.downloadlib.parameter.DownloadEnums.ResourceType _value){this.info = _value;}

	public void setErrorCode(int _value){this.errorCode = _value;}

}
