package unnamed;

/**
 * 下载任务的请求：下载地址、保存的文件名、是否断点续传
 */
public class TaskRequest {

    private String url;
    private String fileName;
    private boolean resumable;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    /**
     * 任务在缓存中的键：保存的文件名
     */
    public String getKey() {
        return fileName;
    }
}
