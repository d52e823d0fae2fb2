/*
 * Plain holder for one folder's name, image count and image items.
 */
package com.privadex.gy1872.utils;

import java.util.List;

/**
 * 图像的存储文件夹
 *
 */
public class ImageBucket {

  public int count = 0;
  public String bucketName;//文件夹名称
  public List<ImageItem> imageList;

}
