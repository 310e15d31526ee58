package uk.co.mivotor.seospider.api;

/**
 * The Majestic link metrics API.
 */
public final class MajesticApi extends API {
    private static final long serialVersionUID = 1L;

    MajesticApi() {
        super("Majestic", "majestic", CliApiOptions.MAJESTIC, true);
    }

    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
