/*
 * Holds one video file's number, name, path, size and play length as public fields, with no
 * methods.
 */
package com.taltanix.qianxun.domain;

public class VideoEntity {  

    /** 
     * 编号 
     */  
    public int ID;  
  
    /** 
     * 视频文件名 
     */  
    public String title;  
  
    /** 
     * 视频文件路径 
     */  
    public String filePath;  
  
    /** 
     * 视频文件大小 
     */  
    public  int size;  
  
    /** 
     * 视频播放长度 
     */  
    public int duration;  
  
}
