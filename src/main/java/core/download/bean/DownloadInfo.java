package core.download.bean;

/**
 * A file to download: its address, size in bytes, where to save it (a file name under
 * FileUtils.CACHE_DIR unless absolute) and the text shown about it.
 */
public class DownloadInfo
{
    private String url;
    private long size;
    private String savePath;
    private String description;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public String getSavePath()
    {
        return savePath;
    }

    public void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
