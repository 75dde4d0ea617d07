package com.dalmelor.knowledge.bean;

/**
 * Body of addownloadfile/downloadfile. No code builds it.
 */
public class DownloadBean {
}
