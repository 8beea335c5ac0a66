/*
 * Topic article type: NewsEntity with no added members, declared Serializable.
 */
package com.evritro.app.bean;

import java.io.Serializable;

public class TopicArticles extends NewsEntity implements Serializable {
}
