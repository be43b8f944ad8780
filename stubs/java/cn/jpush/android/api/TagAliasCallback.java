// Stand-in for the JPush SDK's TagAliasCallback (cn.jpush.android.api): the answer to setAlias/setTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param responseCode 0 when the alias or tags were kept
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
