package unnamed;

import java.io.File;

/**
 * 下载任务的缓存文件提供者：给出任务完成后的文件和下载中的临时文件
 */
public abstract class AbstractFileProvider {

    public abstract File getCacheFile(TaskRequest request);

    public abstract File getTempFile(TaskRequest request);
}
