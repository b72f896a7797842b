package cn.solreren.services;

/**
 * The parsed form of a reply. The callers read replies as text, so nothing fills it yet.
 */
public class ReturnData {
}
