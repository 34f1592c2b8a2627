#!/usr/bin/env bash
# The start command: launches the app under Robolectric as Android would (the Application, the
# launcher activity, on to the screens it opens), prints the texts on screen and writes a PNG
# (target/start/screen.png). Optional: a menu_id (MenuId entry, e.g. CURRENCY_CONVERTER, as the
# launcher notification passes it); START_PRESS = steps in turn (README: Start; default: the
# splash's notification permission allowed, the onboarding's button through its pages, then the
# home_start paywall's close); START_REMOTE = remote values key=value,... (README: Start).
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/resources.ap_ ] || bash setup/setup.sh
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.exclude=none \
  -Dstart.menu="${1:-}" -Dstart.remote="${START_REMOTE:-}" -Dstart.press="${START_PRESS:-grant,onboarding_next,onboarding_next,onboarding_next,paywall_close}" \
  -DtrimStackTrace=false -Dsurefire.useFile=false
