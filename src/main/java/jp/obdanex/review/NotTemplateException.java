/*
 * Checked exception that Config's constructor throws for a rejected template.
 */
package jp.obdanex.review;

class NotTemplateException extends Exception {}
