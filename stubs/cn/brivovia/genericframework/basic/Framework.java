// Stand-in for the maker's generic framework (cn.brivovia.genericframework): the one framework of the app process;
// the application sets it up and registers the controllers.
package cn.brivovia.genericframework.basic;

import android.app.Application;

public class Framework {
    private static final Framework INSTANCE = new Framework();
    private final Environment environment = new Environment();

    public static Framework getInstance() {
        return INSTANCE;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void init(Application application) {
        environment.attach(application);
    }

    public void registerController(BaseController controller) {
        environment.register(controller);
    }
}
