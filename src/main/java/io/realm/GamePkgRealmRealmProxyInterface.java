/*
 * Accessor pairs for a game package entry. It holds a game id, name and icon URL, plus two linked
 * objects, PkgBaseRealm and PkgDataRealm, which are read and replaced as whole references through
 * realmGet$ and realmSet$.
 */
package io.realm;

import com.ct.rantu.download.data.realm.PkgBaseRealm;
import com.ct.rantu.download.data.realm.PkgDataRealm;

public interface GamePkgRealmRealmProxyInterface {
    public String realmGet$iconUrl();

    public void realmSet$gameId(int value);

    public void realmSet$iconUrl(String value);

    public PkgBaseRealm realmGet$pkgBaseRealm();

    public void realmSet$pkgBaseRealm(PkgBaseRealm value);

    public int realmGet$gameId();

    public String realmGet$gameName();

    public void realmSet$gameName(String value);

    public PkgDataRealm realmGet$pkgDataRealm();

    public void realmSet$pkgDataRealm(PkgDataRealm value);
}
